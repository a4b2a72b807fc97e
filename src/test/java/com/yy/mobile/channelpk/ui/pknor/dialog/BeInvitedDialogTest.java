/*
 * Pushing a type 3 PK state with the inviter's uid, name and seconds left opens BeInvitedDialog.
 * One test accepts it and checks the state and the accept request; the other lets it run out and
 * checks that the plug-in closes without sending a refusal.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog;

import android.app.Dialog;

import com.yy.mobile.channelpk.ChannelpkDataCenter;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BeInvitedDialogTest {

    private Host host;

    @After
    public void closeRoom() {
        // Closes the room that the test opened; each test must assign host first.
        host.close();
    }

    @Test
    public void invitationCountsDownAndAcceptSendsTheAccept() {
        host = Host.open(true);
        host.send(104, "view");
        host.send(104, "start");
        host.pushPk("type", "3", "iv_uid", "10002", "iv_name", "好友二", "iv_left_sec", "8");

        Dialog invited = Host.shownDialog();
        assertTrue(invited instanceof BeInvitedDialog);
        // With iv_left_sec 8 the refuse button already reads 7 at first display.
        assertEquals(List.of("好友邀请你PK", "好友二", "拒绝(7)", "接受"), Host.texts(invited.getWindow().getDecorView()));

        invited.findViewById(R.id.btn_ok).performClick();
        // Clicking accept sets ChannelpkDataCenter.pkState to 6 at once, before any idle. The
        // accept request goes out only after a second of idle, and it carries the uid from iv_uid.
        assertEquals(6, ChannelpkDataCenter.pkState);
        host.idle(1);
        ChannelPKProtocol.ChannelPKAcceptReq accept = (ChannelPKProtocol.ChannelPKAcceptReq) PkServer.get().requests
                .stream().filter(r -> r instanceof ChannelPKProtocol.ChannelPKAcceptReq).findFirst().get();
        assertEquals("10002", accept.getData().get("uid"));
        assertNull(Host.shownDialog());
    }

    @Test
    public void invitationTimeoutClosesThePluginWithoutARefuse() {
        host = Host.open(true);
        host.send(104, "view");
        host.send(104, "start");
        host.pushPk("type", "3", "iv_uid", "10002", "iv_name", "好友二", "iv_left_sec", "2");

        // With 2 seconds left, 4 seconds of idle pass the end. No refuse request is sent, the
        // dialog is gone, and the plugin centre records closePlugin(104).
        host.idle(4);
        assertTrue(PkServer.get().requests.stream().noneMatch(r -> r instanceof ChannelPKProtocol.ChannelPKRefuseReq));
        assertNull(Host.shownDialog());
        assertTrue(Host.pluginCenter().calls.contains("closePlugin(104)"));
    }
}
