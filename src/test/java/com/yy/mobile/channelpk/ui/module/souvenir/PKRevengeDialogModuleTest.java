/*
 * Drives a running PK room through pushed PK states and checks the revenge-mode screens: the
 * challenge dialog, the revenge icon and its tip window, the PK bar labels, and the requests sent
 * on accept and on invite. Each room comes from PkModeRoom.running, and each state arrives through
 * host.pushPk as key/value pairs, so the order of pushes decides what is on screen. The second
 * test checks that a plain PK after a revenge PK gets the plain bar and the egg module back.
 */
package com.yy.mobile.channelpk.ui.module.souvenir;

import android.content.Context;
import android.view.View;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.ui.module.PkModeRoom;
import com.yy.mobile.channelpk.ui.pkavenger.tips.PKAveBeInvitedTip;
import com.yy.mobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PKRevengeDialogModuleTest {

    /**
     * Reads the texts under the decor view of the dialog now shown; it needs a dialog to be
     * showing, since shownDialog can return null and getWindow would then throw.
     */
    private static List<String> dialogTexts() {
        return Host.texts(Host.shownDialog().getWindow().getDecorView());
    }

    @Test
    public void revengePkEndOffersTheChallenge_acceptingStartsTheNextRevenge_theIconInvites() {
        // The room starts with avgMod 1. The type 6 push with challengeNotify 2 opens the
        // challenge dialog, whose second text carries the 300 from avgMinTicket and the 20 from
        // netWinPercent.
        Host host = PkModeRoom.running(true, "avgMod", "1");
        host.pushPk("type", "5", "ltime", "100", "avgMod", "1");
        host.pushPk("type", "6", "ltime", "30", "avgMod", "1", "challengeNotify", "2", "avgMinTicket", "300",
                "netWinPercent", "20");
        assertEquals(List.of("主播 路人主播 向你发起复仇挑战",
                "如接受挑战，则下一场欢乐斗你获得300票以上且净胜20%以上票数，即为守卫成功，将获得守卫勋章。", "拒绝", "接受挑战"),
                dialogTexts());
        View icon = host.activity.findViewById(R.id.iv_revenge_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // A second later the first-time tip about the challenge shows over the room.
        host.idle(1);
        // The tip is added as a window through the window manager, not as a dialog, so the check
        // reads the shadow window manager's view list and takes the view added last.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                host.activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertTrue(windows.get(windows.size() - 1) instanceof PKAveBeInvitedTip);

        // Accepting needs a second of idle before the request goes out. The request carries ruid
        // 20001 and answer 1, and the bar then shows both sides with zero counts.
        Host.shownDialog().findViewById(R.id.accept_btn).performClick();
        host.idle(1);
        assertEquals(Map.of("ruid", "20001", "answer", "1"),
                PkModeRoom.sent(ChannelPKProtocol.PkRevengeConfirmInviteReq.class).get(0).getData());
        assertEquals(List.of("守卫 0", "0 复仇"), Host.texts(host.activity.findViewById(R.id.module_pk_bar)));

        // A push with avgMod 2 and challengeNotify 4 opens a second dialog. It is dismissed so
        // that the invitation dialog opened later is the one read.
        host.pushPk("type", "6", "ltime", "30", "avgMod", "2", "challengeNotify", "4");
        assertEquals("你已接受复仇挑战", dialogTexts().get(0));
        Host.shownDialog().dismiss();
        // After the PK the challenge may be sent: the icon opens the invitation.
        host.pushPk("state", "0", "type", "0", "ltime", "0", "avgMod", "2", "challengeNotify", "1", "avgNotify", "9");
        icon.performClick();
        host.idle(1);
        assertEquals("向主播 路人主播 发起复仇挑战", dialogTexts().get(0));
        Host.shownDialog().findViewById(R.id.invite_btn).performClick();
        host.idle(1);
        // The invite request carries only ruid, with no answer field.
        assertEquals(Map.of("ruid", "20001"), PkModeRoom.sent(ChannelPKProtocol.PkRevengeInviteReq.class).get(0).getData());
    }

    @Test
    public void aPlainPkAfterARevengePkGetsThePlainModulesBack() {
        Host host = PkModeRoom.running(true, "avgMod", "1");
        host.pushPk("type", "5", "ltime", "100", "avgMod", "1");
        // A type 5 push with avgMod 1 shows the revenge labels on the bar.
        assertEquals(List.of("复仇 0", "0 守卫"), Host.texts(host.activity.findViewById(R.id.module_pk_bar)));
        host.pushPk("type", "4", "ltime", "10", "avgMod", "0");
        // With avgMod 0 the bar returns to its plain labels, taking the left count from lnum (7)
        // and the right count from rnum (3). The egg module shows eggsTagCont (10).
        host.pushPk("type", "5", "ltime", "100", "avgMod", "0", "lnum", "7", "rnum", "3",
                "eggStatus", "1", "eggsType", "1", "eggsTagCont", "10", "eTagLTime", "30", "eTagMaxTime", "60");
        assertEquals(List.of("我方 7", "3 敌方"), Host.texts(host.activity.findViewById(R.id.module_pk_bar)));
        assertEquals(List.of("彩蛋：10"), Host.texts(host.activity.findViewById(R.id.module_pk_egg_blood_trough)));
    }
}
