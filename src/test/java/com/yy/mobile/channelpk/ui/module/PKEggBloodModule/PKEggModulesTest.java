/*
 * Walks the egg blood-pack modules through egg statuses 1 to 5 and a push-screen notify. A second
 * test checks that a released egg in the next PK shows that PK's bonus and not the earlier one.
 * going wraps each notify as the going phase (type 5, ltime 100) plus the given fields, so each
 * step names only the egg fields it sets. Time passes through host.idle or the main looper, so
 * countdowns, the progress weight and the flying dot are read after they move.
 */
package com.yy.mobile.channelpk.ui.module.PKEggBloodModule;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.ui.module.PkModeRoom;
import com.yy.mobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PKEggModulesTest {

    private Host host;

    /** A notify of the running PK's going phase with the given fields. */
    private void going(String... fields) {
        // Four slots hold the fixed type and ltime pairs, and the caller's pairs are copied after
        // them; going("eggStatus", "4") pushes type 5, ltime 100, eggStatus 4.
        String[] all = new String[fields.length + 4];
        all[0] = "type";
        all[1] = "5";
        all[2] = "ltime";
        all[3] = "100";
        System.arraycopy(fields, 0, all, 4, fields.length);
        host.pushPk(all);
    }

    private List<String> texts(int id) {
        return Host.texts(host.activity.findViewById(id));
    }

    @Test
    public void eggRunsFromTroughThroughVoteAndHolderToRelease() {
        host = PkModeRoom.running(true);
        // Status 1 is the trough: tag count 10 shows, with 30 of 60 seconds left.
        going("eggStatus", "1", "eggsType", "1", "eggsTagCont", "10", "eTagLTime", "30", "eTagMaxTime", "60");
        assertEquals(List.of("彩蛋：10"), texts(R.id.module_pk_egg_blood_trough));
        View blood = host.activity.findViewById(R.id.img_pk_egg_blood_progress);
        host.idle(10);
        // Ten seconds after 30 left, 20 of 60 remain, so the progress weight is about 20/60,
        // within 0.03.
        assertEquals(20 / 60f, ((LinearLayout.LayoutParams) blood.getLayoutParams()).weight, 0.03f);

        // Status 2 opens the vote: 20 seconds, our side at 3 and theirs at 1, and the trough text
        // disappears.
        going("eggStatus", "2", "extraBagPKLTime", "20", "extraBagPKMaxTime", "20",
                "extraBagLNum", "3", "extraBagRNum", "1");
        assertEquals(List.of(), texts(R.id.module_pk_egg_blood_trough));
        // The vote's countdown ticks each second from 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The small bar lists the countdown first and the vote's rule second.
        assertEquals(List.of("18s", "20s内产生的票数高的一方胜，道具归贡献最大者持有"), texts(R.id.module_pk_egg_small_bar));

        // The owner's nick is sent Base64-encoded from UTF-8 bytes, and the views show it decoded,
        // so the assertions compare plain text.
        String nick = Base64.getEncoder().encodeToString("观众甲".getBytes(StandardCharsets.UTF_8));
        going("eggStatus", "3", "extraBagWinSide", "1", "extraBagOwUid", "10001", "extraBagOwner", nick,
                "extraBagRelMaxTime", "30", "extrabagAddPercent", "10");
        // Status 3 fills the rank view with the grab message, our side, the holder and the vote
        // counts 3 and 1, shown as 3.0 and 1.0.
        assertEquals(List.of("成功抢到血包", "我方", "观众甲", "3.0", "1.0"), texts(R.id.module_pk_egg_rank));
        // The dot flies to the winning side after 5 s and leaves the holder there.
        host.idle(6);
        assertTrue(texts(R.id.module_pk_egg_small_bar).containsAll(List.of("观众甲", "持有")));
        assertEquals(List.of(), texts(R.id.module_pk_egg_rank));

        // Status 4 lets the pack be used: clicking left_blood sends UseEggBloodReq with type 1,
        // and its response shows the success toast.
        going("eggStatus", "4");
        host.activity.findViewById(R.id.left_blood).performClick();
        host.idle(1);
        assertEquals("1", PkModeRoom.sent(ChannelPKProtocol.UseEggBloodReq.class).get(0).getData().get("type"));
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());

        // Status 5 marks the pack released, with the holder's name still on the small bar.
        going("eggStatus", "5");
        assertTrue(texts(R.id.module_pk_egg_small_bar).containsAll(List.of("观众甲", "释放")));

        // isPushScreen 1 with a 0.2 ratio constraint and votes 300 to 100 makes the push-screen
        // text's parent visible.
        going("isPushScreen", "1", "scrRatioConstraint", "0.2", "lnum", "300", "rnum", "100");
        View pushScreen = host.activity.findViewById(R.id.pk_extrusion_text);
        assertEquals(View.VISIBLE, ((View) pushScreen.getParent()).getVisibility());
    }

    @Test
    public void theNextPksReleasedEggShowsItsOwnBonus() {
        host = PkModeRoom.running(true);
        // The first PK's released egg carries a 10% bonus.
        going("eggStatus", "5", "eggsType", "1", "extraBagRelLTime", "60", "extraBagWinSide", "1", "extrabagAddPercent", "10");
        // An empty notify, pushed between the two PKs.
        host.pushPk();
        // The next PK's released egg at 20% must replace the earlier 10% in the tip.
        going("eggStatus", "5", "eggsType", "1", "extraBagRelLTime", "60", "extraBagWinSide", "1", "extrabagAddPercent", "20");
        assertEquals(List.of("加成20%"), texts(R.id.left_buffer_tips));
    }
}
