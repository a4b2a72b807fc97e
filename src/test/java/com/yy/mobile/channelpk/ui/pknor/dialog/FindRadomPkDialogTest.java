/*
 * Checks the random match flow. The match dialog folds into a radar view after ten seconds,
 * tapping the radar reopens the dialog, and the close button sends a quit, after which the server
 * ends the PK.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.component.controller.RadarController;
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
public class FindRadomPkDialogTest {

    private Host host;

    @After
    public void closeRoom() {
        host.close();
    }

    @Test
    public void matchingFoldsIntoTheRadarAndCancelQuits() {
        host = Host.open(true);
        // A 60-second match delay keeps the match unfound while the test runs. The 60 seconds of
        // idle at the end let the server's pk state reach "0".
        PkServer.get().matchDelaySec = 60;
        host.send(104, "view");
        host.send(104, "random");
        assertTrue(Host.shownDialog() instanceof FindRadomPkDialog);
        List<String> calls = Host.pluginCenter().calls;

        // After 10 seconds the dialog is gone and the plugin centre records addView with the radar
        // tag and 30.
        host.idle(10);
        assertNull(Host.shownDialog());
        assertTrue(calls.toString(), calls.contains("addView(" + RadarController.TAG_CHANNELPK_RADAR + ", 30)"));
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        // The radar is the last child added to the activity's content view.
        View radar = content.getChildAt(content.getChildCount() - 1);
        radar.performClick();
        host.idle(1);
        assertTrue(Host.shownDialog() instanceof FindRadomPkDialog);
        // Tapping the radar reopens the dialog, and the last plugin centre call removes the radar.
        assertEquals("removeView(" + RadarController.TAG_CHANNELPK_RADAR + ")", calls.get(calls.size() - 1));

        Host.shownDialog().findViewById(R.id.close_search).performClick();
        host.idle(1);
        List<?> requests = PkServer.get().requests;
        // The quit request goes out after a second of idle. The dialog is already gone at that
        // point, with no further idle.
        assertTrue(requests.stream().anyMatch(r -> r instanceof ChannelPKProtocol.ChannelPKQuitReq));
        // The server's end notify takes the match views down.
        assertNull(Host.shownDialog());
        host.idle(60);
        assertEquals("0", PkServer.get().pk.get("state"));
    }
}
