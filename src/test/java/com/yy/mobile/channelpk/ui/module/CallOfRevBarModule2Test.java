/*
 * Drives one channel PK through the revenge call and into the revenge PK it starts. At each step
 * it checks the call icon's texts, the requests the server received and the latest toast. Each
 * pushPk feeds the room a PK notify, and the modules' views are then read through texts. tap
 * clicks a view and idles the host, so the request and its response's toast are in place before
 * the next assertion.
 */
package com.yy.mobile.channelpk.ui.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallOfRevBarModule2Test {

    private Host host;

    /**
     * Collects the strings shown under the view with that id, in the order Host.texts gathers
     * them.
     */
    private List<String> texts(int id) {
        return Host.texts(host.activity.findViewById(id));
    }

    /**
     * The idle after the click lets the sent request be answered before the caller checks requests
     * or toasts.
     */
    private void tap(int id) {
        host.activity.findViewById(id).performClick();
        host.idle(1);
    }

    @Test
    public void revengeCallRunsTopUpResponseAndResult_thenTheRevengePkShowsItsModules() throws Exception {
        // The anchor's room opens in the ready phase with divisionVer 1, which the revenge bar
        // later relies on.
        host = PkModeRoom.running(true, "divisionVer", "1");
        Host.cacheEffects();
        // A going notify (type 5), then a type 6 notify with avgNotify 9 opens the call: 3 of 10
        // votes paid, so the icon's first text shows 3/10 before its countdown.
        host.pushPk("type", "5", "ltime", "100");
        host.pushPk("type", "6", "ltime", "30", "avgNotify", "9", "payBWLTime", "20", "payBWNum", "3",
                "maxBWNum", "10");
        assertTrue(texts(R.id.module_pk_call_icon).get(0).startsWith("我方补齐本场落后的 3/10 票\n即可向敌方发起复仇挑战("));
        assertEquals(List.of("补齐票数差距，即可向对方发起复仇"), texts(R.id.module_pk_ave_tips));
        // A second give-up tap still sends a request, so two RevGiveUpReq are recorded, and the
        // toast comes from the response.
        tap(R.id.iv_revenge_give_up);
        tap(R.id.iv_revenge_give_up);
        assertEquals(2, PkModeRoom.sent(ChannelPKProtocol.RevGiveUpReq.class).size());
        assertEquals("您已响应", ShadowToast.getTextOfLatestToast());

        // avgNotify 2 turns the icon to the ready state; its first text is the countdown and the
        // next two are the two choices.
        host.pushPk("type", "6", "ltime", "25", "avgNotify", "2", "acceptAvgLTime", "15", "wQuitNum", "1",
                "wAcceptNum", "3");
        List<String> ready = texts(R.id.module_pk_call_icon);
        assertTrue(ready.get(0).startsWith("复仇大军已就位，\n正在等待我方响应 ("));
        assertEquals(List.of("认怂", "迎战"), ready.subList(1, 3));
        // Tapping the ready-fighting background sends RevActionReq with userType 2 and actionType
        // 2.
        tap(R.id.rl_iv_revenge_ready_fighting_bg);
        assertEquals(Map.of("userType", "2", "actionType", "2"),
                PkModeRoom.sent(ChannelPKProtocol.RevActionReq.class).get(0).getData());
        assertEquals("响应成功", ShadowToast.getTextOfLatestToast());

        // avgNotify 3 shows the launched message, and after ten seconds of idling the icon shows
        // no text.
        host.pushPk("type", "6", "ltime", "20", "avgNotify", "3");
        assertEquals(List.of("我方已发起复仇挑战，本场结束后进入复仇模式"), texts(R.id.module_pk_call_icon));
        host.idle(10);
        assertEquals(List.of(), texts(R.id.module_pk_call_icon));

        // The revenge PK: its bar, background and fire icon, and at its end its result.
        host.pushPk("avgMod", "1", "avgNotify", "0", "divisionVer", "1");
        // avgMod 1 relabels the bar for the revenge PK with both sides at 0, and fills the bar
        // background and the fire icon.
        assertEquals(List.of("复仇 0", "0 守卫"), texts(R.id.module_pk_bar));
        assertTrue(((ViewGroup) host.activity.findViewById(R.id.module_pk_bar_bg)).getChildCount() > 0);
        assertEquals(View.VISIBLE, ((ViewGroup) host.activity.findViewById(R.id.module_pk_fire_icon)).getChildAt(0)
                .getVisibility());
        // lnum 12 and rnum 3 land on the left and right labels.
        host.pushPk("type", "5", "ltime", "100", "lnum", "12", "rnum", "3");
        assertEquals(List.of("复仇 12", "3 守卫"), texts(R.id.module_pk_bar));
        // avgRes 1 with effectTypeV2 7 ends the revenge PK: the left result icon is the success
        // drawable, and waitFor polls until the result SVGA animates.
        host.pushPk("type", "6", "ltime", "30", "avgRes", "1", "effectTypeV2", "7");
        ImageView left = host.activity.findViewById(R.id.left_result_icon);
        assertEquals(R.drawable.icon_revenge_success, shadowOf(left.getDrawable()).getCreatedFromResId());
        SVGAImageView resultSvga = host.activity.findViewById(R.id.result_view);
        assertTrue(host.waitFor(resultSvga::isAnimating));
    }
}
