/*
 * Plays the grab-bear game (funMode 3) from its prepare screen through one round, in which our
 * side wins the pick and takes the card, to the settlement of the whole game. bear builds each
 * GrabBearBroadCast with its round, show 1 and the round info pairs, and card builds the rows the
 * broadcast's card lists hold. Each broadcast is pushed to the server and followed by host.idle so
 * the module has drawn it before its texts are read. tail reads the last strings, where the rule
 * and the two counts sit.
 */
package com.yy.mobile.channelpk.ui.module.grabbear;

import android.view.View;
import android.view.ViewGroup;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearProtocol;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PkGrabBearModuleTest {

    /**
     * The loop needs a value after each key, so an odd trailing key is dropped.
     */
    private static PkGrabBearProtocol.GrabBearBroadCast bear(int round, String... roundInfo) {
        PkGrabBearProtocol.GrabBearBroadCast bear = new PkGrabBearProtocol.GrabBearBroadCast();
        bear.setRound(round);
        bear.setShow(1);
        for (int i = 0; i + 1 < roundInfo.length; i += 2) {
            bear.getRoundInfo().put(roundInfo[i], roundInfo[i + 1]);
        }
        return bear;
    }

    /**
     * One card row, value and isShow as strings; the round uses isShow 1 and the settlement 2.
     */
    private static Map<String, String> card(int value, int isShow) {
        Map<String, String> card = new HashMap<>();
        card.put("card", "" + value);
        card.put("isShow", "" + isShow);
        return card;
    }

    @Test
    public void grabBearGoesFromPrepareThroughARoundToTheSettlement() {
        // Start, mode, then view, so the game module mounts in grab-bear mode and requests
        // GrabBearUpdatePkInfoReq.
        Host host = Host.open(true);
        host.send(104, "start");
        host.pushPk("funMode", "3");
        host.send(104, "view");
        View game = host.parentView.findViewById(R.id.module_pk_mutex_module_root);
        assertTrue(PkServer.get().requests.stream().anyMatch(r -> r instanceof PkGrabBearProtocol.GrabBearUpdatePkInfoReq));
        assertTrue(game.findViewById(R.id.pk_grab_bear_prepare).isShown());
        // The prepare screen ends with the rule and two zero gift counts.
        assertEquals(asList("收礼多的一方赢得本轮选牌权", "0", "0"), tail(Host.texts(game), 3));

        // Round 1, phase 1: the title names the first round, the gift counts 3 and 1 fill the
        // tail, and the cards show.
        PkServer.get().push(bear(1, "roundIndex", "1", "phase", "1", "carNum", "3", "visibleCard", "5",
                "remainingTime", "20", "duration", "30", "selfGiftNum", "3", "otherGiftNum", "1"));
        host.idle(1);
        assertEquals("第一轮", Host.texts(game).get(0));
        assertEquals(asList("3", "1"), tail(Host.texts(game), 2));
        assertTrue(game.findViewById(R.id.layout_cards).isShown());

        // Phase 2 with roundResult 1 and popWin 1 opens the choose dialog on our side.
        PkGrabBearProtocol.GrabBearBroadCast won = bear(1, "roundIndex", "1", "phase", "2", "carNum", "3",
                "visibleCard", "5", "firstCardNumber", "5", "remainingTime", "10", "duration", "30",
                "selfGiftNum", "3", "otherGiftNum", "1", "roundResult", "1");
        won.setPopWin(1);
        PkServer.get().push(won);
        host.idle(1);
        assertTrue(Host.texts(game).contains("我方赢得本轮，正在选牌"));
        View choose = Host.shownDialog().getWindow().getDecorView();
        // The dialog shows the round, an x and the visible card 5.
        assertEquals(asList("第一轮", "x", "5"), Host.texts(choose).subList(0, 3));
        // Taking the card sends GrabBearGetCardReq with type 1 in its extend info and closes the
        // dialog.
        assertTrue(Host.tapText(choose, "我收下"));
        host.idle(1);
        PkGrabBearProtocol.GrabBearGetCardReq take = (PkGrabBearProtocol.GrabBearGetCardReq)
                PkServer.get().requests.get(PkServer.get().requests.size() - 1);
        assertEquals("1", take.getExtendInfo().get("type"));
        assertNull(Host.shownDialog());
        assertTrue(Host.texts(game).contains("本轮的牌归我方"));

        // The card flies to our side, seen by our anchor only: its visible tip shows.
        PkGrabBearProtocol.GrabBearBroadCast taken = bear(1, "roundIndex", "1", "phase", "3", "carNum", "2",
                "visibleCard", "5", "winnerChosen", "1", "selfGiftNum", "3", "otherGiftNum", "1", "roundResult", "1");
        // Our side's card row with isShow 1 is what makes our visible tip appear.
        taken.getSelfCards().add(card(5, 1));
        PkServer.get().push(taken);
        host.idle(2);
        // After two seconds the tip is fully opaque, compared exactly.
        assertEquals(1f, game.findViewById(R.id.layout_visible_tip1).getAlpha(), 0f);

        // Round 4 with gameResult 1 settles the game: sums 25 and 10 and the rule fill the tail.
        PkGrabBearProtocol.GrabBearBroadCast settled = bear(4, "roundIndex", "3", "phase", "3", "carNum", "0");
        settled.setGameResult(1);
        settled.setSelfCardSum(25);
        settled.setOtherCardSum(10);
        settled.setBonus(100);
        settled.getSelfCards().addAll(asList(card(5, 2), card(20, 2)));
        settled.getOtherCards().add(card(10, 2));
        PkServer.get().push(settled);
        host.idle(2);
        assertEquals("结 束", Host.texts(game).get(0));
        assertEquals(asList("牌面之和更接近20的一方获胜", "总计 25", "总计 10"), tail(Host.texts(game), 3));
        // Over 20: our bear runs away.
        ViewGroup left = game.findViewById(R.id.pk_left_bear_container);
        // Our sum of 25 is over 20, so the last child of our bear container is an SVGA view.
        assertTrue(left.getChildAt(left.getChildCount() - 1) instanceof SVGAImageView);
    }

    /**
     * The last n strings; n must not exceed the list's size.
     */
    private static List<String> tail(List<String> list, int n) {
        return list.subList(list.size() - n, list.size());
    }
}
