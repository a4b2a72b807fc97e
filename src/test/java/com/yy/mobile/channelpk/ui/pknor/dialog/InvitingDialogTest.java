/*
 * Checks an invite that goes unanswered. The invite request goes out, InvitingDialog shows a
 * countdown and fetches the anchor's avatar, and when the time runs out the refusal dialog shows.
 * The lian-mai switch is turned back on and the radar is removed.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog;

import android.app.Dialog;

import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCore;
import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCoreStandIn;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.component.controller.RadarController;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;
import com.yymobile.core.CoreFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InvitingDialogTest {

    private Host host;
    private Host.Web web;

    @After
    public void closeRoom() {
        // Closes both the room and the web recorder, so the test must assign both.
        host.close();
        web.close();
    }

    @Test
    public void unansweredInviteCountsDownThenTellsAndRestoresLianmai() throws Exception {
        // Records each URL that is fetched, so the avatar load can be checked.
        web = new Host.Web();
        host = Host.open(true);
        // With friendsAnswer false the server never answers the invite.
        PkServer.get().friendsAnswer = false;
        ILianMaiCoreStandIn lianMai = (ILianMaiCoreStandIn) CoreFactory.getCore(ILianMaiCore.class);
        // The lian-mai switch starts open, so the restoring call at the end can be seen.
        lianMai.lianMaiApplySwitchOpen = true;
        host.send(104, "view");
        host.send(104, "start");
        Host.shownDialog().findViewById(R.id.iv_friends_icon).performClick();
        host.idle(1);
        // Taps the first view whose text matches the invite text in the friend list.
        Host.tapText(Host.shownDialog().getWindow().getDecorView(), "邀请");
        host.idle(1);
        assertTrue(PkServer.get().requests.stream().anyMatch(r -> r instanceof ChannelPKProtocol.ChannelPKInviteReq));

        // Three more seconds bring up InvitingDialog, whose last text is the countdown, reading 7.
        host.idle(3);
        Dialog inviting = Host.shownDialog();
        assertTrue(inviting instanceof InvitingDialog);
        List<String> texts = Host.texts(inviting.getWindow().getDecorView());
        assertEquals(texts.toString(), "7", texts.get(texts.size() - 1));
        assertTrue(web.fetched.toString(), web.fetched.contains("http://img.example/user/" + Host.ANCHOR_UID + ".png"));

        // Eleven more seconds run out the countdown. The refusal dialog shows the no-answer text,
        // the last lian-mai call turns the switch back on, and the last plugin centre call removes
        // the radar.
        host.idle(11);
        Dialog refused = Host.shownDialog();
        assertTrue(refused instanceof BeRefusedDialog);
        assertTrue(Host.texts(refused.getWindow().getDecorView()).contains("被邀请对象没回应"));
        assertEquals("changeLianMaiSwitch true", lianMai.calls.get(lianMai.calls.size() - 1));
        List<String> center = Host.pluginCenter().calls;
        assertEquals("removeView(" + RadarController.TAG_CHANNELPK_RADAR + ")", center.get(center.size() - 1));
    }
}
