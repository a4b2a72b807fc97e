/*
 * A pushed state 0 with result 2 opens BeRefusedDialog with the errDesc text, a countdown and an
 * invite-others button. After five seconds the friend dialog replaces it.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog;

import android.app.Dialog;

import com.yy.mobile.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BeRefusedDialogTest {

    private Host host;

    @After
    public void closeRoom() {
        host.close();
    }

    @Test
    public void refusalShowsTheReasonThenTheFriendsAfterFiveSeconds() {
        host = Host.open(true);
        host.send(104, "view");
        host.send(104, "start");
        host.pushPk("state", "0", "result", "2", "errDesc", "对方拒绝了你的邀请");

        Dialog refused = Host.shownDialog();
        assertTrue(refused instanceof BeRefusedDialog);
        List<String> texts = Host.texts(refused.getWindow().getDecorView());
        // The countdown reads 4 at the first read, and 5 seconds of idle take it past zero.
        assertEquals(List.of("对方拒绝了你的邀请", "4", "邀请其他好友"), texts);

        host.idle(5);
        assertTrue(Host.shownDialog() instanceof FindFriendPkDialog);
    }
}
