/*
 * Sends task 101 intents (start, join, close, stopgift) through the plug-in entry. Each test
 * checks the create component found by fragment tag gift_pk, the toasts, the plugin centre calls,
 * and the requests that PkServer records. Start either shows the component or refuses with a toast
 * and closePlugin. Close posts the removal to the main thread. Stopgift sends its state, and
 * confirming with the server's answer either keeps or hides the component.
 */
package com.yy.mobile.creategiftpk;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelApiStandIn;
import com.yy.mobile.channelpk.BasePluginEntryPoint;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.creategiftpk.core.GiftPkProtocol;
import com.yy.mobile.creategiftpk.ui.GiftPkCreateComponent;
import com.yy.mobile.host.Host;
import com.yy.mobile.liveapi.revenue.IRevenueActApi;
import com.yy.mobile.liveapi.revenue.IRevenueActApiStandIn;
import com.yymobile.core.HostServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The gift PK jobs (task 101), from the plug-in centre's intents. */
@RunWith(RobolectricTestRunner.class)
public class GiftPkJobsTest {

    private static Fragment giftPk(Host host) {
        // Returns null once the component has been removed or was never added.
        return host.activity.getSupportFragmentManager().findFragmentByTag("gift_pk");
    }

    @Test
    public void startShowsTheCreateComponent() {
        Host host = Host.open(true);
        // A successful start shows the dialog with its start button and makes no plugin centre
        // calls.
        host.send(101, "start");

        assertTrue(giftPk(host) instanceof GiftPkCreateComponent);
        assertTrue(Host.texts(Host.shownDialog().getWindow().getDecorView()).contains("开始PK"));
        assertTrue(Host.pluginCenter().calls.isEmpty());
    }

    /** Each refusal toasts and closes the plug-in; a start that is not positive only closes it. */
    @Test
    public void startRefusalsToastAndClose() {
        // Each case adds one line built from its toast, its plugin calls and whether the component
        // shows. Comparing them as one string shows all four cases in any failure.
        List<String> seen = new ArrayList<>();
        for (String room : new String[]{"empty mic", "audience", "running", "join"}) {
            // Only the audience case opens the room with false, and it is refused with the
            // permission toast.
            Host host = Host.open(!"audience".equals(room));
            // A top mic id of 0 gives the empty-mic refusal.
            if ("empty mic".equals(room)) {
                ((ChannelApiStandIn) ChannelApi.Factory.get()).topMicId = 0;
            }
            // An existing PK activity gives the already-running refusal.
            if ("running".equals(room)) {
                ((IRevenueActApiStandIn) HostServices.get(IRevenueActApi.class)).existPkAct = true;
            }
            // Resetting the toasts lets each case read only its own toast. The join case toasts
            // nothing and so records null.
            ShadowToast.reset();
            host.send(101, "join".equals(room) ? "join" : "start");

            seen.add(room + ": " + ShadowToast.getTextOfLatestToast() + " " + Host.pluginCenter().calls
                    + " shown=" + (giftPk(host) != null));
        }
        assertEquals("[empty mic: 当前麦上无人! [closePlugin(101)] shown=false, "
                + "audience: 没有权限! [closePlugin(101)] shown=false, "
                + "running: 正在进行礼物pk [closePlugin(101)] shown=false, "
                + "join: null [closePlugin(101)] shown=false]", seen.toString());
    }

    @Test
    public void closeFromAnotherThreadRemovesTheComponentOnTheMainThread() throws InterruptedException {
        Host host = Host.open(true);
        host.send(101, "start");
        assertNotNull(giftPk(host));

        // The close arrives on a thread other than the main one. The component is still there
        // after join, because the removal is posted to the main looper.
        Thread other = new Thread(() -> BasePluginEntryPoint.INSTANCE.mainEntry(
                Host.intent(101, "close"), host.activity, host.parentView));
        other.start();
        other.join();
        assertNotNull("nothing is removed off the main thread", giftPk(host));
        // One second of idle runs the posted removal, which removes both the fragment and its
        // dialog.
        host.idle(1);

        assertNull(giftPk(host));
        assertNull(Host.shownDialog());
    }

    @Test
    public void closeGiftPkSendsTheStopRequest() {
        Host host = Host.open(true);
        // Stopgift without an extra sends state 1, and with GIFT_PK_STATE 2 it sends 2. The loop
        // casts every recorded request, so any other request type in the log would throw.
        host.send(101, "stopgift");
        Intent withState = Host.intent(101, "stopgift").putExtra("GIFT_PK_STATE", 2);
        host.send(withState);

        List<Integer> states = new ArrayList<>();
        for (Object request : PkServer.get().requests) {
            states.add(((GiftPkProtocol.MobGiftPkStopReq) request).getState());
        }
        assertEquals("[1, 2]", states.toString());
    }

    /** Confirming sends the start request; the server's answer hides the component or keeps it for another try. */
    @Test
    public void confirmStartsTheGiftPk() {
        Host host = Host.open(true);
        host.send(101, "start");
        // With a nonzero duration answer the server reports a PK already running. The component
        // stays, with its confirm button enabled for another try.
        PkServer.get().giftPkDuration = 60;
        Host.shownDialog().findViewById(R.id.btn_gift_pk_confirm).performClick();
        host.idle(1);

        assertEquals("正在进行礼物PK", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.shownDialog().findViewById(R.id.btn_gift_pk_confirm).isEnabled());

        PkServer.get().giftPkDuration = 0;
        // The duration option with 10 in its id yields 600 in the request. The answer of 0 then
        // starts the PK and removes the component without closing the plug-in.
        Host.shownDialog().findViewById(R.id.rb_gift_pk_duration_10).performClick();
        Host.shownDialog().findViewById(R.id.btn_gift_pk_confirm).performClick();
        host.idle(1);

        // Index 1 is the second start request, because the first confirm sent index 0.
        GiftPkProtocol.MobGiftPkStartReq req = (GiftPkProtocol.MobGiftPkStartReq) PkServer.get().requests.get(1);
        assertEquals(600, req.getDuration());
        assertEquals(String.valueOf(Host.ANCHOR_UID), req.getExtendInfo().get("anchorUid"));
        assertEquals("礼物PK已开始", ShadowToast.getTextOfLatestToast());
        assertNull(giftPk(host));
        assertFalse(Host.pluginCenter().calls.contains("closePlugin(101)"));
    }
}
