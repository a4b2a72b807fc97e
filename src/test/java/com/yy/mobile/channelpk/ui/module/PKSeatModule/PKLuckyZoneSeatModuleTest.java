/*
 * Covers the lucky zone mode: its title, bar and seats, the early-end warning, each side's
 * guardian rank, the guardian's punishment tool, the broadcast marquee and the result effect. Two
 * further cases cover a broadcast arriving while another scrolls, and the seats after a phase
 * change. luckyZone opens the anchor's room, sends start then view on 125, and pushes a SeatNotify
 * whose seat lists come from PkServer's own seat table, so the uids agree with the server.
 * ourSeatUids reads our seats from the adapter, so it also sees empty seats, whose uid is 0.
 */
package com.yy.mobile.channelpk.ui.module.PKSeatModule;

import androidx.recyclerview.widget.RecyclerView;

import com.duowan.mobile.entlive.events.IPKClient_pkLoserGiftInfoNotify_EventArgs;
import com.opensource.svgaplayer.SVGAImageView;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.channelpk.ui.module.PkModeRoom;
import com.yy.mobile.channelpk.ui.pkmvp.ui.seat.PkLuckyZoneSeatAdapter;
import com.yy.mobile.channelpk.ui.pknor.ui.MarqueeLayout;
import com.yy.mobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.yy.mobile.channelpk.ui.module.PkModeRoom.item;
import static com.yy.mobile.channelpk.ui.module.PkModeRoom.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PKLuckyZoneSeatModuleTest {

    private Host host;

    /** The lucky zone as the anchor starts it; the server then pushes the seats of its PK. */
    private Host luckyZone() {
        // The anchor's room; start must come before view so the mode is running when its views
        // mount.
        host = Host.open(true);
        host.send(125, "start");
        host.send(125, "view");
        // row() is empty: the notify carries only the two named seat lists.
        PkModeRoom.push(host, new ChannelPKProtocol.SeatNotify(), row(),
                "lseats", PkServer.get().seats.get("lseats"), "rseats", PkServer.get().seats.get("rseats"));
        return host;
    }

    private List<String> texts(int id) {
        return Host.texts(host.activity.findViewById(id));
    }

    private static List<String> dialogTexts() {
        return Host.texts(Host.shownDialog().getWindow().getDecorView());
    }

    /**
     * Uids of our seats in adapter order, read from the items rather than from the views.
     */
    private List<Long> ourSeatUids() {
        RecyclerView ours = host.activity.findViewById(R.id.rv_seat_us);
        List<Long> uids = new ArrayList<>();
        for (Object seat : ((PkLuckyZoneSeatAdapter) ours.getAdapter()).getItems()) {
            uids.add(((PkMvpSeatRankItem) seat).uid);
        }
        return uids;
    }

    @Test
    public void luckyZoneShowsItsBarTitleSeatsAndBroadcasts_seatsOpenEachSidesRank_endsWithTheResult()
            throws Exception {
        luckyZone();
        Host.cacheEffects();
        // The ready-phase title first; ten seconds later the title turns to the PK phase.
        assertEquals("第1轮 准备", texts(R.id.module_pk_title).get(0));
        assertEquals(List.of("我方0", "0敌方"), texts(R.id.module_pk_bar));
        // Four seats, ours listed from the empty fourth seat to rank 1 (70001), so the top guest
        // sits last.
        assertEquals(List.of(0L, 70003L, 70002L, 70001L), ourSeatUids());
        host.idle(10);
        assertEquals("第1轮 PK", texts(R.id.module_pk_title).get(0));
        // Ending early first shows the warning dialog; only after confirming does one
        // LuckyZoneStopPkReq reach the server.
        host.activity.findViewById(R.id.end_pk).performClick();
        host.idle(1);
        assertTrue(dialogTexts().contains("请注意！每天提前结束达到2次，您将被封禁决战天命圈开启权限48小时"));
        Host.tapText(Host.shownDialog().getWindow().getDecorView(), "坚持退出");
        host.idle(1);
        assertEquals(1, PkModeRoom.sent(ChannelPKProtocol.LuckyZoneStopPkReq.class).size());

        RecyclerView ours = host.activity.findViewById(R.id.rv_seat_us);
        // Our seat opens the guardian rank on our side's list, rows in score order 300, 200, 100.
        item(ours, 0).performClick();
        host.idle(1);
        assertEquals(List.of("守护榜", "我方榜单", "对方榜单", "观众70001", "300", "2", "观众70002", "200", "3", "观众70003",
                "100"), dialogTexts());
        Host.shownDialog().dismiss();
        // Their seat opens their list, and the second rank request carries topSid 30001.
        item(host.activity.findViewById(R.id.rv_seat_them), 0).performClick();
        host.idle(1);
        assertEquals(List.of("守护榜", "我方榜单", "对方榜单", "观众80001", "200", "2", "观众80002", "100"), dialogTexts());
        assertEquals("30001", PkModeRoom.sent(ChannelPKProtocol.PkLuckyZoneRankListReq.class).get(1).getData().get("topSid"));
        Host.shownDialog().dismiss();

        // The guardian chooses a punishment tool; the room's broadcasts queue up and show in turn.
        host.pushPk("type", "5", "ltime", "100", "title", "第1轮", "broadcastCont", "甲进入守护", "broadcastShowSec", "3");
        // PunishToolsNotify with cd 8 opens the tool dialog; the one-second idle in
        // PkModeRoom.push leaves the countdown at 7s.
        PkModeRoom.push(host, new ChannelPKProtocol.PunishToolsNotify(), row("cd", "8", "luckyZone", "1"),
                "tools", List.of(row("type", "5", "toolName", "禁言")));
        assertEquals(List.of("胜方守护神选择释放惩罚道具", "禁言", "7s", "使用"), dialogTexts());
        Host.shownDialog().findViewById(R.id.tv_use_tool).performClick();
        host.idle(1);
        // The chosen tool's type, 5, goes into PkLuckyZonePunishTypeReq.
        assertEquals("5", PkModeRoom.sent(ChannelPKProtocol.PkLuckyZonePunishTypeReq.class).get(0).getData().get("type"));
        // The loser gift event posted on RxBus brings the tool's broadcast, which waits behind the
        // one still showing.
        RxBus.getDefault().post(new IPKClient_pkLoserGiftInfoNotify_EventArgs(new IPKClient_pkLoserGiftInfoNotify_EventArgs
                .LoserGiftInfo(0, Map.of("MVPEFNAME", "禁言", "MVPISDEFUALT", "0"))));
        MarqueeLayout marquee = host.activity.findViewById(R.id.pk_marquee_luckyzone);
        // The first broadcast still shows; two seconds later its 3 seconds are over and the tool's
        // text replaces it.
        assertEquals("甲进入守护", marquee.getText().toString());
        host.idle(2);
        assertEquals("守护神选择施放禁言道具", marquee.getText().toString());

        // The last phase (3 of 3) with pkRes 1 turns the title to the punishment phase and starts
        // the result SVGA.
        host.pushPk("type", "6", "ltime", "30", "title", "第3轮", "phase", "3", "totalPhase", "3", "pkRes", "1");
        assertEquals("第3轮 惩罚", texts(R.id.module_pk_title).get(0));
        SVGAImageView result = host.activity.findViewById(R.id.svga_view);
        assertTrue(host.waitFor(result::isAnimating));
    }

    @Test
    public void aPkStartBroadcastWaitsForTheOneStillScrolling() {
        luckyZone();
        host.idle(10);
        // A 10-second broadcast starts, then a PK-start broadcast arrives before it ends; ten
        // seconds later the marquee shows the later one.
        host.pushPk("type", "5", "luckyZone", "1", "broadcastCont", "甲进入守护", "broadcastShowSec", "10");
        host.pushPk("ltime", "100", "luckyZone", "1", "broadcastCont", "第2场开始", "broadcastShowSec", "3");
        host.idle(10);
        assertEquals("第2场开始", ((MarqueeLayout) host.activity.findViewById(R.id.pk_marquee_luckyzone)).getText().toString());
    }

    @Test
    public void aNewPhaseStartsWithEmptySeats() {
        luckyZone();
        assertEquals(List.of(0L, 70003L, 70002L, 70001L), ourSeatUids());
        // A new phase with pkstate 1 empties every seat to uid 0 and keeps all four.
        host.pushPk("title", "第2轮", "phase", "2", "totalPhase", "3", "luckyZone", "1", "pkstate", "1");
        assertEquals(List.of(0L, 0L, 0L, 0L), ourSeatUids());
    }
}
