/*
 * Checks that the friend config answer fills PkEntranceDialog, that the accept-invitation toggle
 * sends a switch request and toasts, that turning off the race-game mode asks for confirmation,
 * and that random match sends a go request and opens the match dialog.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog;

import android.app.Dialog;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PkEntranceDialogTest {

    private Host host;

    @After
    public void closeRoom() {
        host.close();
    }

    @Test
    public void friendConfigOpensTheEntranceFilledFromTheAnswers() {
        host = Host.open(true);
        // forceOpen and openStat are set before view and start, so the config answer carries them.
        PkServer.get().anchorConfig.putAll(Map.of("forceOpen", "1", "openStat", "1"));
        host.send(104, "view");
        host.send(104, "start");

        Dialog entrance = Host.shownDialog();
        assertTrue(entrance instanceof PkEntranceDialog);
        List<String> texts = Host.texts(entrance.getWindow().getDecorView());
        // The rank title, bonus, friend count, event name, prize and sign-up count all come from
        // the server's answers.
        assertTrue(texts.toString(), texts.containsAll(List.of("进击白银", "成长值1.2倍加成", "5位好友可邀请",
                "周末活动赛", "成长值1.5倍加成", "今日奖品：幸运礼盒", "已有12位主播报名")));

        entrance.findViewById(R.id.ly_accept_invitation).performClick();
        host.idle(1);
        // The toggle starts on, so the click sends type "0", meaning off, as the last request.
        ChannelPKProtocol.PCrossPKFriPKSwitchReq toggle = (ChannelPKProtocol.PCrossPKFriPKSwitchReq) last();
        assertEquals("0", toggle.getData().get("type"));
        assertEquals("您将不会再接收到来自好友的欢乐斗邀请", ShadowToast.getTextOfLatestToast());

        // Turning the race-game mode off asks first, in the room's activity.
        entrance.findViewById(R.id.rly_mode_select).performClick();
        assertEquals("确定禁止匹配【跑酷玩法】吗？", Host.texts(Host.shownDialog().getWindow().getDecorView()).get(0));

        entrance.findViewById(R.id.iv_random_match_icon).performClick();
        host.idle(1);
        // ChannelPKGoReq goes out after a second of idle, and FindRadomPkDialog replaces the
        // entrance.
        assertTrue(PkServer.get().requests.stream().anyMatch(r -> r instanceof ChannelPKProtocol.ChannelPKGoReq));
        assertTrue(Host.shownDialog() instanceof FindRadomPkDialog);
    }

    /**
     * Returns the request sent last; it throws if the log is empty.
     */
    private static Object last() {
        List<?> requests = PkServer.get().requests;
        return requests.get(requests.size() - 1);
    }
}
