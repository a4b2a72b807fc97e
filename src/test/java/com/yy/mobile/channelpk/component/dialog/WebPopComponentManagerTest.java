/*
 * Tests that each kind of web pop in plugin 104 opens its page and that a starting PK closes the
 * tracked ones. The anchor config seeds a notice and a special-play help entry. Pages are opened
 * from the notice dialog, the entrance dialog's buttons, the dispatcher's rank-level call and a
 * web-component bus event. Pages are read back as the https texts of the dialogs still showing, so
 * a dismissed pop drops out of the list.
 */
package com.yy.mobile.channelpk.component.dialog;

import android.app.Dialog;

import com.yy.mobile.channelpk.ChannelPkDisPatcher;
import com.yy.mobile.channelpk.PluginBus;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebPopComponentManagerTest {

    private Host host;

    @After
    public void closeRoom() {
        host.close();
    }

    @Test
    public void eachWebTypeShowsItsPageAndAPkStartHidesThem() {
        host = Host.open(true);
        // These keys feed the notice dialog shown on start and the special-play help that opens
        // from the entrance.
        PkServer.get().anchorConfig.putAll(Map.of("notifyID", "n1", "notifyTitle", "新赛季", "notifyCont", "规则",
                "notifyUrl", "https://notice.example/n1", "multiPlayText", "跑酷玩法",
                "multiPlayUrl", "https://limit.example/help"));
        host.send(104, "view");
        host.send(104, "start");
        // The notice's look button opens the entrance; the entrance is then taken as the first
        // dialog Robolectric recorded.
        Host.shownDialog().findViewById(R.id.btn_look).performClick();
        Dialog entrance = ShadowDialog.getShownDialogs().get(0);
        // The click order fixes the order of the expected URLs: rank help, rank stars, record,
        // then special-play help.
        for (int id : new int[]{R.id.iv_pk_rank_help, R.id.ly_rank_star, R.id.tv_record_entry, R.id.iv_special_play_help}) {
            entrance.findViewById(id).performClick();
        }
        // The uid passed here becomes the anchorUid of the rank page.
        ChannelPkDisPatcher.getInstance().showRankLevel(20001);
        // Web component type 5 opens the predict page.
        PluginBus.INSTANCE.get().post(new ChannelPK_OnWebComponentShow_EventArgs(5, new android.os.Bundle()));
        host.idle(1);
        assertEquals(List.of("https://notice.example/n1", "https://web.partyhost.example/happy_fight_rank/help.html",
                "https://web.pkhost.example/happy_fight_rank/index.html?anchorUid=10001",
                "https://web.partyhost.example/happy_fight_rank/growth.html?anchorUid=10001#/record",
                "https://limit.example/help", "https://rank.example/happy_fight_rank/index.html?anchorUid=20001",
                "https://web.partyhost.example/happy_fight_rank/predict.html"), pages());

        // A starting PK takes the match views down (type 66): all but the untracked limit help.
        host.pushPk();
        assertEquals(List.of("https://limit.example/help"), pages());
    }

    /** The URLs the web pops show, oldest first. */
    private static List<String> pages() {
        // Dialogs come in the order they were shown, and dismissed ones are skipped. A dialog with
        // several https texts adds each of them.
        List<String> urls = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                for (String text : Host.texts(dialog.getWindow().getDecorView())) {
                    if (text.startsWith("https://")) {
                        urls.add(text);
                    }
                }
            }
        }
        return urls;
    }
}
