/*
 * Robolectric tests that drive the channel PK through the host's intents and room events. They
 * check the requests the PK server records, the dialog shown, the room background calls, the
 * tracked events and the ChannelpkDataCenter fields. Each test opens a Host, sends intents as a
 * plug-in id plus an action, pushes PK fields with pushPk, posts room events on RxBus, and calls
 * host.idle before checking anything that follows those events. tearDown resets the server's match
 * delay and closes the host.
 */
package com.yy.mobile.channelpk;

import android.content.Intent;

import com.duowan.mobile.entlive.events.IPKClient_onStopPlay_EventArgs;
import com.duowan.mobile.livebasebiz.event.IMobileLiveClient_onAnchorStopLiveResult_EventArgs;
import com.duowan.mobile.livebasebiz.event.IMobileLiveClient_onLiveEndNotify_EventArgs;
import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCore;
import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCoreStandIn;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.channelpk.ui.pknor.dialog.BeInvitedDialog;
import com.yy.mobile.channelpk.ui.pknor.dialog.FindRadomPkDialog;
import com.yy.mobile.channelpk.ui.pknor.dialog.InvitingDialog;
import com.yy.mobile.channelpk.ui.pknor.dialog.PkEntranceDialog;
import com.yy.mobile.host.Host;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.HostServices;
import com.yymobile.core.ent.protos.IEntProtocol;
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi;
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApiStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import satellite.yy.com.Satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Starting and closing the channel PK through the plug-in centre's intents and the room's events. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPkStartCloseTest {

    private Host host;

    @After
    public void tearDown() {
        // Some tests raise matchDelaySec on the server returned by PkServer.get(). It is put back
        // to 3 here so the next test starts from that delay.
        PkServer.get().matchDelaySec = 3;
        if (host != null) {
            // host is still null if a test failed before opening one.
            host.close();
        }
    }

    private static List<String> requests() {
        // Gives the simple class names of recorded requests in recorded order, which makes the
        // asserts and the failure message in lastRequest readable.
        return PkServer.get().requests.stream().map(r -> r.getClass().getSimpleName()).collect(Collectors.toList());
    }

    private static ILiveRoomBgApiStandIn roomBg() {
        // The cast to ILiveRoomBgApiStandIn exposes the recorded lastRoomBg and the calls list.
        return (ILiveRoomBgApiStandIn) HostServices.get(ILiveRoomBgApi.class);
    }

    private static ChannelPkNotifyInfo pkInfo() {
        return CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
    }

    private static <T extends IEntProtocol> T lastRequest(Class<T> type) {
        List<IEntProtocol> all = PkServer.get().requests;
        // Scanning from the end makes the newest matching request win. If nothing matches, the
        // test fails and the message lists every request recorded.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + requests());
    }

    @Test
    public void anchorStartAsksTheConfigAndOpensTheEntranceDialog() {
        host = Host.open(true);
        host.send(104, "start");

        assertTrue(Host.pluginCenter().calls.contains("loadingFinish()"));
        // get(0) checks that the friend config request is the very first one sent after start.
        assertEquals("PCrossPKGetFriendConfigReq", requests().get(0));
        assertEquals(2, ChannelPkAnchorConfig.getInstance().division);
        assertTrue(Host.shownDialog() instanceof PkEntranceDialog);
        assertEquals(6, roomBg().lastRoomBg);
    }

    @Test
    public void anchorNotLiveOrInALianmaiGetsAToastAndThePluginCloses() {
        host = Host.open(false);
        host.send(104, "start");
        assertEquals("请先开播", ShadowToast.getTextOfLatestToast());
        // subList(1, 2) checks that closePlugin(104) is exactly the second call the plug-in centre
        // recorded.
        assertEquals(Arrays.asList("closePlugin(104)"), Host.pluginCenter().calls.subList(1, 2));

        // lianMaiState 1 and 2 must both block the start with the same toast. The host is reopened
        // for each state, so the previous run's close does not carry over.
        for (int state : new int[]{1, 2}) {
            host.close();
            host = Host.open(true);
            ((ILianMaiCoreStandIn) CoreFactory.getCore(ILianMaiCore.class)).lianMaiState = state;
            host.send(104, "start");
            assertEquals("请先结束连麦", ShadowToast.getTextOfLatestToast());
            assertTrue(Host.pluginCenter().calls.contains("closePlugin(104)"));
            assertTrue(requests().isEmpty());
        }
    }

    @Test
    public void randomPkFromAWebPageMatchesAndShowsTheMatchDialog() {
        host = Host.open(true);
        // With the match delay raised to 10 and no idling, the asserts run while the match is
        // still pending, so only ChannelPKGoReq has been sent.
        PkServer.get().matchDelaySec = 10;
        host.send(104, "random");

        assertEquals(Arrays.asList("ChannelPKGoReq"), requests());
        assertEquals(1, pkInfo().type);
        assertTrue(Host.shownDialog() instanceof FindRadomPkDialog);
    }

    @Test
    public void audienceJoinsARunningPk() {
        host = Host.open(false);
        PkServer server = PkServer.get();
        // Fills the server's running PK: state 1 and type 5, with this host's top and sub channel
        // on the left holding 30 against 20 on the right.
        server.pk.putAll(new HashMap<String, String>() {{
            put("state", "1"); put("type", "5"); put("ltopcid", "" + Host.TOP_SID); put("lsubcid", "" + Host.SUB_SID);
            put("rtopcid", "30001"); put("rsubcid", "30002"); put("lnum", "30"); put("rnum", "20"); put("ltime", "60");
        }});
        host.send(104, "join");
        // A join sends the load request first and then the MVP seat request, whose subSid must be
        // the host's SUB_SID.
        assertEquals(Arrays.asList("ChannelPKLoadReq", "PkMvpSeatInfoReq"), requests().subList(0, 2));
        assertEquals("" + Host.SUB_SID, lastRequest(ChannelPKProtocol.PkMvpSeatInfoReq.class).str("subSid"));
        assertEquals(30, pkInfo().lnum);

        host.send(104, "view");
        // The lnum of 30 from the load has to reach the view's text.
        assertTrue(Host.texts(host.parentView).contains("我方 30"));
    }

    @Test
    public void joinFromTheNotifyLoadsNothingAndJoinDuringAnInviteChangesNothing() {
        host = Host.open(false);
        Intent join = Host.intent(104, "join");
        HashMap<String, String> msgType = new HashMap<>();
        // A msgtype extra with max type 9580 and min type 1 makes this join send no request and
        // make no background call, while later pushes still update the PK info.
        msgType.put("sMaxType", "9580");
        msgType.put("sMinType", "1");
        join.putExtra("msgtype", msgType);
        host.send(join);
        assertTrue(requests().isEmpty());
        assertTrue(roomBg().calls.isEmpty());
        host.pushPk("lnum", "7");
        assertEquals(7, pkInfo().lnum);

        host.close();
        host = Host.open(true);
        host.send(104, "start");
        // Type 2 pushed after start shows the inviting dialog. The join below must then leave
        // pkState at 4, send nothing and keep that dialog.
        host.pushPk("type", "2");
        assertTrue(Host.shownDialog() instanceof InvitingDialog);
        // The request count is taken before the join to prove the join adds no request.
        int sent = PkServer.get().requests.size();
        host.send(104, "join");
        assertEquals(4, ChannelpkDataCenter.pkState);
        assertEquals(sent, PkServer.get().requests.size());
        assertTrue(Host.shownDialog() instanceof InvitingDialog);
    }

    @Test
    public void luckyZoneStartLoadsTheLuckyZoneAndMountsItsModules() {
        host = Host.open(true);
        host.send(125, "start");
        assertEquals("PKLuckyZoneLoadReq", requests().get(0));
        assertTrue(M_One.isLuckyZone());

        host.send(125, "view");
        // the lucky-zone bar takes the room's background off when it is created
        assertTrue(roomBg().calls.contains("setLiveRoomBg 0 false"));
    }

    @Test
    public void closeResetsTheRoomTearsDownThePluginAndReportsTheTickets() {
        host = Host.open(true);
        host.send(104, "start");
        host.pushPk("type", "5", "lnum", "30", "rnum", "20");
        host.send(104, "view");
        // Clearing here makes the close's tracked event the last entry.
        Satellite.tracked.clear();

        host.send(104, "close");
        assertEquals("reset", roomBg().calls.get(roomBg().calls.size() - 1));
        assertEquals(0, host.parentView.getChildCount());
        assertFalse(ChannelpkDataCenter.isAnchor);
        // The last tracked event carries both sides' tickets as strings: 30 and 20, from the
        // pushed lnum and rnum.
        Satellite.Tracked end = Satellite.tracked.get(Satellite.tracked.size() - 1);
        assertEquals("30", end.getValues().get("cur_sid_ticket"));
        assertEquals("20", end.getValues().get("another_sid_ticket"));

        host.send(125, "start");
        host.send(125, "view");
        host.send(125, "close");
        assertEquals(0, host.parentView.getChildCount());
        // The lucky-zone close also empties the parent view but adds no ticket event, so exactly
        // one tracked event has cur_sid_ticket.
        assertEquals(1, Satellite.tracked.stream().filter(t -> t.getValues().containsKey("cur_sid_ticket")).count());
    }

    @Test
    public void roomEventsAcceptQuitOrTearDownThePk() {
        host = Host.open(true);
        host.send(104, "start");
        // An invite pushed from uid 10003 with 10 seconds left shows the be-invited dialog.
        host.pushPk("type", "3", "iv_uid", "10003", "iv_left_sec", "10");
        assertTrue(Host.shownDialog() instanceof BeInvitedDialog);
        HashMap<String, String> liveEnd = new HashMap<>();
        liveEnd.put("streamToUid", "0");
        RxBus.getDefault().post(new IMobileLiveClient_onLiveEndNotify_EventArgs(liveEnd));
        // The live-end notify with streamToUid 0 sets pkState to 6 at once. Only after idling is
        // the accept request for 10003 found.
        assertEquals(6, ChannelpkDataCenter.pkState);
        host.idle(1);
        assertEquals("10003", lastRequest(ChannelPKProtocol.ChannelPKAcceptReq.class).str("uid"));

        // A 30-second match delay keeps the random match pending, so the stop-live result below
        // hits a match in progress and must send a quit and clear isAnchor.
        PkServer.get().matchDelaySec = 30;
        host.send(104, "random");
        assertEquals(1, ChannelpkDataCenter.pkState);
        RxBus.getDefault().post(new IMobileLiveClient_onAnchorStopLiveResult_EventArgs());
        host.idle(1);
        assertTrue(requests().contains("ChannelPKQuitReq"));
        assertFalse(ChannelpkDataCenter.isAnchor);

        host.send(104, "start");
        // With simpleVer set to 1, a stop-play event leads to ChannelPKQuitSimpleVerReq.
        host.pushPk("type", "1", "simpleVer", "1");
        RxBus.getDefault().post(new IPKClient_onStopPlay_EventArgs());
        host.idle(1);
        assertTrue(requests().contains("ChannelPKQuitSimpleVerReq"));

        host.send(104, "view");
        // Leaving the channel with the PK view shown must remove every child of the parent view
        // and clear isAnchor.
        RxBus.getDefault().post(new IChannelLinkClient_leaveCurrentChannel_EventArgs());
        host.idle(1);
        assertEquals(0, host.parentView.getChildCount());
        assertFalse(ChannelpkDataCenter.isAnchor);
    }
}
