/*
 * Checks the sport PK panel that appears when pushed PK states carry funMode 2. It covers the
 * panel's logo, its show/hide toggle and the switch state that the toggle leaves on PkServer, the
 * win-ticket line, and the two entries that open web dialogs.
 */
package com.yy.mobile.channelpk.ui.module.sport;

import android.view.View;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PkSportModuleTest {

    @Test
    public void sportPkShowsItsPanelTheAnchorsToggleAndTheWinTicket() {
        Host host = Host.open(true);
        // Start, a funMode push, view, and then a type 5 push bring up the panel with only its
        // toggle text.
        host.send(104, "start");
        host.pushPk("funMode", "2");
        host.send(104, "view");
        host.pushPk("funMode", "2", "type", "5", "ltime", "120");
        View panel = host.parentView.findViewById(R.id.module_pk_mutex_module_root);
        assertTrue(panel.findViewById(R.id.icon_sport_logo).isShown());
        assertEquals(asList("隐藏"), Host.texts(panel));

        // The first tap on hide sends no PkSportSwitchReq. Only the taps after it reach the
        // server, whose sportOpen then goes to 1 and back to 0.
        assertTrue(Host.tapText(panel, "隐藏"));
        host.idle(1);
        assertFalse(PkServer.get().requests.stream().anyMatch(r -> r instanceof ChannelPKProtocol.PkSportSwitchReq));
        assertTrue(Host.tapText(panel, "显示"));
        host.idle(1);
        assertEquals(1, PkServer.get().sportOpen);
        assertTrue(Host.tapText(panel, "隐藏"));
        host.idle(1);
        assertEquals(0, PkServer.get().sportOpen);

        // A type 6 push with funWinTicket 66 gives three texts in order: the label, the 66, and
        // the toggle, which still reads show.
        host.pushPk("funMode", "2", "type", "6", "ltime", "30", "funWinTicket", "66");
        assertEquals(asList("运动PK胜方加票 ", "66", "显示"), Host.texts(panel));

        // Each entry opens a dialog whose only text is the page address. The rule entry differs
        // only by its rule path.
        panel.findViewById(R.id.ly_sportlist_contaner).performClick();
        host.idle(1);
        assertEquals(asList("https://web.host.example/happy_fight/index.html#/?type=sport"),
                Host.texts(Host.shownDialog().getWindow().getDecorView()));
        panel.findViewById(R.id.iv_explain_entry).performClick();
        host.idle(1);
        assertEquals(asList("https://web.host.example/happy_fight/index.html#/rule?type=sport"),
                Host.texts(Host.shownDialog().getWindow().getDecorView()));
    }
}
