/*
 * Tests the end-PK flow in plugin 104. Clicking end sends a first stop request and opens a
 * confirmation dialog; confirming sends a second stop, shows a toast and asks the plug-in centre
 * to close the plugin.
 */
package com.yy.mobile.channelpk.component.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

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
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OkDialogManagerTest {

    private Host host;

    @After
    public void closeRoom() {
        // Every test assigns host first, so no null check is needed here.
        host.close();
    }

    @Test
    public void endButtonAsksThenStopsThePk() {
        host = Host.open(true);
        // The first view intent comes before start, when no PK runs yet.
        host.send(104, "view");
        host.send(104, "start");
        host.pushPk("type", "5");
        // The room puts the bar in once the PK runs.
        host.send(104, "view");

        host.activity.findViewById(R.id.end_pk).performClick();
        host.idle(1);
        AlertDialog ask = (AlertDialog) Host.shownDialog();
        // The dialog shows how many early ends are left for today.
        assertTrue(Host.texts(ask.getWindow().getDecorView()).contains("你今天还有2次提前结束机会"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(1);
        // Stop requests are kept in the order the server received them, with each reduced to its
        // type field.
        List<String> stops = PkServer.get().requests.stream()
                .filter(r -> r instanceof ChannelPKProtocol.PCrossPKStopPkReq)
                .map(r -> ((ChannelPKProtocol.PCrossPKStopPkReq) r).getData().get("type")).collect(Collectors.toList());
        // Type "0" comes from the click and type "1" from the confirmation.
        assertEquals(List.of("0", "1"), stops);
        assertEquals("PK关闭成功", ShadowToast.getTextOfLatestToast());
        // A successful stop closes plugin 104 through the plug-in centre.
        assertTrue(Host.pluginCenter().calls.contains("closePlugin(104)"));
    }
}
