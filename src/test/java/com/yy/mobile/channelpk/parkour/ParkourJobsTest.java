/*
 * Tests the race game, plugin 154, driven by the plug-in centre's intents and the server's pushed
 * messages. open builds a local web server and then the room; start also sends the start intent
 * and waits one frame; push delivers a message and lets one tick run. state builds a fresh game
 * state from the server's current game with a chosen status and count-down, and tests change its
 * anchors before pushing it. Effects on the room are checked through the track API calls, the
 * video effect core, the plug-in centre calls and the room background API.
 */
package com.yy.mobile.channelpk.parkour;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.parkour.core.IParkourCore;
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol;
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol.GameStateRsp;
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol.GameStatus;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;
import com.yy.mobile.liveapi.gift.ShowGiftCompoentEventArgs;
import com.yy.mobile.liveapi.mobilelive.api.IVideoEffectCompatCore;
import com.yy.mobile.liveapi.mobilelive.api.IVideoEffectCompatCoreStandIn;
import com.yy.mobile.liveapi.parkourpk.ParkourPkContract;
import com.yy.mobile.startlive.api.manager.StreamPublisherManager;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.HostServices;
import com.yymobile.core.ent.protos.IEntProtocol;
import com.yymobile.liveapi.parkour.IParkourPlayApi;
import com.yymobile.liveapi.parkour.IParkourPlayApiStandIn;
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi;
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApiStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The race game's jobs, each from the plug-in centre's intents and the server's messages. */
@RunWith(RobolectricTestRunner.class)
public class ParkourJobsTest {

    /**
     * room is assigned only after web, so closeRoom can close web whenever room is set.
     */
    private Host room;
    private Host.Web web;

    /** Closes the game and the room, and puts the proxy back. */
    @After
    public void closeRoom() {
        if (room != null) {
            // The game is closed before the room, so the teardown it does on close still runs
            // against an open room.
            room.send(154, "close");
            room.close();
            web.close();
        }
    }

    /** A room whose downloads a local web answers. */
    private Host open(boolean anchor) throws Exception {
        // The web server exists before the room opens, so the room's downloads can reach it from
        // the start.
        web = new Host.Web();
        room = Host.open(anchor);
        return room;
    }

    private Host start(boolean anchor) throws Exception {
        Host host = open(anchor);
        host.send(154, "start");
        // The room lays the game out on the next frame; what waits for it runs after.
        host.idle(1);
        return host;
    }

    private void push(IEntProtocol message) {
        PkServer.get().push(message);
        // One tick lets the handlers that the message posts run before the caller asserts.
        room.idle(1);
    }

    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out waiting for " + what, room.waitFor(condition));
    }

    /** A game state as the server sends it, from the server's current game. */
    private static GameStateRsp state(GameStatus status, int countDown) {
        // Game id, track length, anchors, resource URLs and MVP tips come from the server's game;
        // only the status and count-down differ.
        GameStateRsp rsp = PkServer.get().parkour;
        GameStateRsp next = new GameStateRsp();
        next.setResult(true);
        next.setStatus(status);
        next.setGameId(rsp.getGameId());
        next.setTrackLength(rsp.getTrackLength());
        next.setCountDown(countDown);
        next.setAnchors(rsp.getAnchors());
        // The resource URLs and tips are added into the new state's own maps.
        next.getResUrl().putAll(rsp.getResUrl());
        next.getMvpTips().putAll(rsp.getMvpTips());
        // The current wall-clock time is sent as the server time.
        next.setServerTime(System.currentTimeMillis());
        return next;
    }

    private List<String> title() {
        // Index 0 is the phase name and index 1 is the count-down.
        return Host.texts(room.parentView.findViewById(R.id.parkour_title_view));
    }

    private int seconds() {
        String text = title().get(1);
        // Drops the one-character unit after the number; any other shape throws
        // NumberFormatException.
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }

    private long requests(Class<?> type) {
        // Counts every request of the given type the server received, not just the latest one.
        return PkServer.get().requests.stream().filter(type::isInstance).count();
    }

    private static IParkourPlayApiStandIn track() {
        return (IParkourPlayApiStandIn) HostServices.get(IParkourPlayApi.class);
    }

    private static IVideoEffectCompatCoreStandIn effects() {
        return (IVideoEffectCompatCoreStandIn) CoreFactory.getCore(IVideoEffectCompatCore.class);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    public void startCachesTheStateAndShowsTheGame_payloadKeepsIt_closeRemovesIt() throws Exception {
        Host host = start(true);
        // The start intent leaves a ready state in the core, with the room's anchor 10001 as the
        // channel anchor.
        GameStateRsp cached = CoreFactory.getCore(IParkourCore.class).getParkourState();
        assertEquals(GameStatus.READY, cached.getStatus());
        assertEquals(10001, cached.getChannelAnchor().getUid());
        assertEquals(1, host.parentView.getChildCount());
        View game = host.parentView.getChildAt(0);

        PkServer.get().parkour.setCountDown(6);
        // A payload intent refreshes the cached state from the server's game (count-down now 6)
        // without rebuilding the view, hence the identity check.
        host.send(154, "payload");
        assertEquals(6, CoreFactory.getCore(IParkourCore.class).getParkourState().getCountDown());
        assertEquals(1, host.parentView.getChildCount());
        assertTrue(game == host.parentView.getChildAt(0));

        host.send(154, "close");
        assertEquals(0, host.parentView.getChildCount());
        // Close removes the game view and clears the cached state.
        assertNull(CoreFactory.getCore(IParkourCore.class).getParkourState());
    }

    @Test
    public void withoutACachedStateTheGameAsksTheServer_followsItsBroadcasts_andNoneCloses() throws Exception {
        Host host = open(false);
        Intent intent = Host.intent(154, "start");
        // Without msgtype the start carries no state, so the game must ask the server for one.
        intent.removeExtra("msgtype");
        host.send(intent);
        host.idle(1);
        // Exactly one state request goes out.
        assertEquals(1, requests(ParKourProtocol.GameStateReq.class));
        assertEquals("准备阶段", title().get(0));

        push(state(GameStatus.RUNNING, 30));
        assertEquals("赛跑阶段", title().get(0));

        // A NONE status closes the plugin and removes its view.
        push(state(GameStatus.NONE, 0));
        assertTrue(Host.pluginCenter().calls.contains("closePlugin(154)"));
        assertEquals(0, host.parentView.getChildCount());
    }

    @Test
    public void titleShowsThePhaseAndCountsDown_theCountDownEffectPlaysOnce_theCupOpensTheAnchorsPage()
            throws Exception {
        Host host = start(true);
        SVGAImageView effect = host.parentView.findViewById(R.id.channelpk_parkour_countdown_svga);
        // The count-down animation loads asynchronously, so the test waits for its drawable before
        // attaching a callback.
        waitFor("the count-down effect", () -> effect.getDrawable() instanceof SVGADrawable);
        List<String> plays = new ArrayList<>();
        effect.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                plays.add("played");
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        assertEquals("准备阶段", title().get(0));
        // Half a second in keeps each whole-second idle away from a tick boundary, so the reads
        // below are stable.
        host.idleMillis(500); // between two ticks of the count-down
        int left = seconds();
        // Idling left - 4 seconds brings the count to 4; for example, 9 shown gives 5 idle
        // seconds.
        host.idle(left - 4);
        assertEquals(4, seconds());
        host.idle(1);
        assertEquals(3, seconds());
        // Reaching 3 s starts the effect, but it has not finished yet.
        assertEquals(0, plays.size());
        host.idle(1); // it plays for a second
        assertEquals(1, plays.size());

        push(state(GameStatus.RUNNING, 5));
        // Going back to ready with 3 s left does not play the effect again; it plays once per
        // game.
        push(state(GameStatus.READY, 3));
        assertEquals("准备阶段", title().get(0));
        host.idle(3);
        assertEquals(1, plays.size());
        push(state(GameStatus.BONUS, 20));
        assertEquals("颁奖阶段", title().get(0));
        left = seconds();
        host.idle(3);
        // In the bonus phase the count-down drops by exactly one per idle second.
        assertEquals(left - 3, seconds());

        // The title's cup opens the anchors' mark-info page in a web dialog.
        host.parentView.findViewById(R.id.parkour_title_cup).performClick();
        host.idle(1);
        assertTrue(Host.texts(Host.shownDialog().getWindow().getDecorView())
                .contains("https://web.example/game_parkour/index.html#/markInfo"));
    }

    @Test
    public void anchorCellsShowSeatUidOfflineAndScore() throws Exception {
        Host host = open(false);
        // Marking the third anchor offline before start makes its cell show the offline text
        // instead of a score.
        PkServer.get().parkour.getAnchors().get(2).setLiving(false);
        host.send(154, "start");
        host.idle(1);
        View cells = host.parentView.findViewById(R.id.pc_anchor_info);
        // Row by row, as the anchors' video seats lie: 1 and 3 on top, 2 and 4 below.
        assertEquals(List.of("1", "10001", "3", "20002", "离线", "2", "20001", "4", "20003"), Host.texts(cells));

        GameStateRsp running = state(GameStatus.RUNNING, 30);
        running.getAnchors().get(0).setScore(12);
        push(running);
        // In the running phase each cell gains a score: 12 for the first anchor, 0 for the others
        // and none for the offline one.
        assertEquals(List.of("1", "10001", "12", "3", "20002", "离线", "2", "20001", "0", "4", "20003", "0"),
                Host.texts(cells));
    }

    @Test
    public void trackIsSetUpAndRuns_logoAndSalutePlay_bonusShowsTheResultForEightSeconds() throws Exception {
        Host host = start(true);
        // The head-icon update is the last step of the set-up, so the test waits for it and then
        // copies the call list.
        waitFor("the head icon", () -> track().calls.stream().anyMatch(c -> c.startsWith("updateAnchorHead")));
        List<String> calls = new ArrayList<>(track().calls);
        // The track starts with all four positions at 0, our seat 1 and a length of 100.
        assertEquals("initTrack UsersMovingData{0, 0, 0, 0} self=1 length=100", calls.get(0));
        assertTrue(calls.contains("downOfRes http://res.example/parkour/track.zip"));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("setSubVideoRect [10001@")));
        assertTrue(calls.stream().anyMatch(c -> c.matches("updateAnchorHead .*/parkourResources/image/\\w+\\.png")));
        // The head image is fetched from the local web server and written under
        // parkourResources/image.
        assertTrue(web.fetched.contains("http://img.example/parkour/10001.png"));
        // The logo played (its player holds the render view) and went away.
        ViewGroup logo = host.parentView.findViewById(R.id.channelpk_parkour_logo);
        // After playing, the logo is gone but still holds its animation view.
        assertEquals(View.GONE, logo.getVisibility());
        assertTrue(logo.getChildAt(0) instanceof SVGAImageView);

        GameStateRsp running = state(GameStatus.RUNNING, 30);
        // A colour gun with two laps plays the salute, carrying the lap image.
        running.getAnchors().get(0).setShowColorGun(true);
        running.getAnchors().get(0).setCircleNums(2);
        push(running);
        SVGAImageView salute = host.parentView.findViewById(R.id.channelpk_parkour_salute_svga);
        waitFor("the salute", () -> salute.getDrawable() instanceof SVGADrawable);
        SVGADynamicEntity lap = field(salute.getDrawable(), "dynamicItem");
        assertTrue(ParkourJobsTest.<Map<String, ?>>field(lap, "dynamicImage").containsKey("key_06_QuanShu"));
        GameStateRsp moved = state(GameStatus.RUNNING, 25);
        // Once running has begun, each anchor's virtual score sets its track position, here 7 for
        // the second seat.
        moved.setBeginRun(true);
        moved.getAnchors().get(1).setVirScore(7);
        push(moved);
        assertEquals("updateTrackInfo UsersMovingData{0, 7, 0, 0}", track().calls.get(track().calls.size() - 1));

        GameStateRsp bonus = state(GameStatus.BONUS, 20);
        ParKourProtocol.GameAnchorInfo self = bonus.getAnchors().get(0);
        // Rank 1, score 88, growth 5 and 2, and 3 cups become the result texts checked below.
        self.setRank(1);
        self.setScore(88);
        self.setNormalGrowth(5);
        self.setExtraGrowth(2);
        self.setCupNum(3);
        push(bonus);
        Dialog result = Host.shownDialog();
        SVGAImageView player = result.findViewById(R.id.channelpk_parkour_result_svga);
        waitFor("the result", () -> player.getDrawable() instanceof SVGADrawable);
        SVGADynamicEntity texts = field(player.getDrawable(), "dynamicItem");
        Map<String, String> shown = field(texts, "dynamicText");
        assertEquals("第1名", shown.get("key01_PaiMing"));
        assertEquals("88m", shown.get("key02_ChengJi"));
        assertEquals("+5/+2", shown.get("key03_ChengZhangZhi"));
        Map<String, android.text.StaticLayout> layouts = field(texts, "dynamicStaticLayoutText");
        assertEquals("+3[cup]", layouts.get("key04_JangBeiJiFen").getText().toString());
        // A long subtitle is cut with an ellipsis in its static layout.
        assertEquals("跑酷观…为主播一助跑最多", layouts.get("key05_ZiMu").getText().toString());
        // It was drawn within the push's second; it closes 8 s after.
        host.idle(6);
        assertTrue(result.isShowing());
        host.idle(2);
        assertFalse(result.isShowing());
    }

    @Test
    public void giftPopShowsTheTips_okOpensTheGiftPanelOnTheGift() throws Exception {
        start(false);
        List<ShowGiftCompoentEventArgs> panels = new ArrayList<>();
        // The gift panel opens through an RxBus event, which is collected here.
        RxBus.getDefault().register(ShowGiftCompoentEventArgs.class).subscribe(panels::add);
        ParKourProtocol.GiftPopNotify pop = new ParKourProtocol.GiftPopNotify();
        pop.setTips("送出加速礼物，助主播冲刺");
        pop.setGiftId(20);
        push(pop);
        Dialog dialog = Host.shownDialog();
        // The gift pop's dialog shows only the pushed tips and its button text.
        assertEquals(List.of("送出加速礼物，助主播冲刺", "太棒了"), Host.texts(dialog.getWindow().getDecorView()));
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        room.idle(1);
        assertEquals(1, panels.size());
        // Confirming opens the gift panel with the pushed gift selected.
        assertEquals(20, panels.get(0).selectGiftId);
    }

    @Test
    public void arEffectIsDownloadedAndApplied_removedOnRunningAndOnClose() throws Exception {
        Host host = start(true);
        ParKourProtocol.PlayArEffectNotify ar = new ParKourProtocol.PlayArEffectNotify();
        ar.setUrl("http://res.example/parkour/ar.dat");
        push(ar);
        // The AR file downloads asynchronously and is applied under the ParkourResourceHelper key.
        waitFor("the effect", () -> effects().effects.containsKey("ParkourResourceHelper"));
        assertTrue(effects().effects.get("ParkourResourceHelper").endsWith(".dat"));

        push(state(GameStatus.RUNNING, 30));
        // A running state removes the AR effect.
        assertTrue(effects().effects.isEmpty());

        host.idle(2); // notifies closer than 2 s apart count once
        push(ar);
        waitFor("the effect again", () -> effects().effects.containsKey("ParkourResourceHelper"));
        host.send(154, "close");
        // Closing the game removes the effect as well.
        assertTrue(effects().effects.isEmpty());
    }

    @Test
    public void gameTakesOverTheRoomAndGivesItBack() throws Exception {
        Host host = start(true);
        ILiveRoomBgApiStandIn background = (ILiveRoomBgApiStandIn) HostServices.get(ILiveRoomBgApi.class);
        // Starting the game disables link-up for plugin 154; this is the only call the plug-in
        // centre gets.
        assertEquals(List.of("setPluginEnableLianMai(154, false)"), Host.pluginCenter().calls);
        // The room background switches to 9 while the game runs.
        assertEquals(9, background.lastRoomBg);
        assertTrue(ParkourPkContract.isParkourPkStarted());
        assertTrue(ParkourPkContract.anchorParkourPkComponent instanceof ParkourAnchorComponent);
        assertEquals(1, ParkourPkContract.myVideoIndex);
        // Forwarding is set up with three channels.
        assertEquals(3, StreamPublisherManager.getInstance().forward.channelNum.size());

        host.send(154, "close");
        assertTrue(Host.pluginCenter().calls.contains("removePluginEnableLianMai(154)"));
        // Close removes the link-up rule, resets the background to -1, clears the contract's state
        // and drops the forwarding.
        assertEquals(-1, background.lastRoomBg);
        assertFalse(ParkourPkContract.isParkourPkStarted());
        assertNull(ParkourPkContract.anchorParkourPkComponent);
        assertNull(StreamPublisherManager.getInstance().forward);
    }
}
