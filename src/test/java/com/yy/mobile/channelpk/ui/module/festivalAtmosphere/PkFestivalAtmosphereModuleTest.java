/*
 * Checks the festival atmosphere module from download to unmount. A pushed atmosphere state makes
 * it fetch its effect from the Host.Web resource server and play it through the player registered
 * for OfPlayerApi. It shows the title and countdown, passes each state to the player as a JSON
 * message with a status and both ratios, and hides and stops once the player reports that the
 * animation stopped.
 */
package com.yy.mobile.channelpk.ui.module.festivalAtmosphere;

import android.view.View;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.host.Host;
import com.yy.mobile.ui.ofplayer.OfPlayerApi;
import com.yy.mobile.ui.ofplayer.OfPlayerApiStandIn;
import com.yymobile.core.HostServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PkFestivalAtmosphereModuleTest {

    @Test
    public void atmosphereDownloadsItsEffectShowsItsTitleResyncsAndEndsUnmounted() throws Exception {
        // The effect's resource server.
        try (Host.Web resources = new Host.Web()) {
            // The nanoTime suffix gives each run its own resource address.
            String url = "http://res.example/atmos-" + System.nanoTime() + ".zip";
            Host host = Host.open(true);
            host.send(104, "start");
            // The state is pushed before view, so the module finds it when it mounts.
            host.pushPk("atmosEggState", "1", "atmosEggResUrl", url, "atmosEggTitle", "新春氛围", "atmosEggIcon", "",
                    "atmosEggLen", "30", "atmosEggRatioL", "0.6", "atmosEggRatioR", "0.4");
            host.send(104, "view");
            OfPlayerApiStandIn effect = (OfPlayerApiStandIn) HostServices.get(OfPlayerApi.class);
            assertTrue(host.waitFor(() -> effect.playing));
            View atmosphere = host.parentView.findViewById(R.id.module_pk_atmosphere);
            assertEquals(asList("新春氛围", "30"), Host.texts(atmosphere));
            // The first message carries status 0 with the ratios as pushed.
            assertEquals(asList("{\"status\":0,\"ratioL\":\"0.6\",\"ratioR\":\"0.4\"}"), effect.messages);

            // A second state with a new length and new ratios sends status 1.
            host.pushPk("atmosEggState", "1", "atmosEggLen", "20", "atmosEggRatioL", "0.7", "atmosEggRatioR", "0.3");
            // The countdown restarts from the server's 20 (a second of it has run).
            int left = Integer.parseInt(Host.texts(atmosphere).get(1));
            assertTrue(left == 20 || left == 19);
            assertEquals("{\"status\":1,\"ratioL\":\"0.7\",\"ratioR\":\"0.3\"}", effect.messages.get(1));

            // atmosEggPlayAR 1 sends status 2 and keeps the last ratios, since this notify carries
            // none.
            host.pushPk("atmosEggState", "1", "atmosEggPlayAR", "1");
            assertEquals("{\"status\":2,\"ratioL\":\"0.7\",\"ratioR\":\"0.3\"}", effect.messages.get(2));
            // The player's usersAnimationStoped notice makes the module hide its view and stop the
            // effect.
            effect.getMessageListener().onNotify("{\"usersAnimationStoped\":1}");
            host.idle(1);
            assertFalse(atmosphere.isShown());
            assertFalse(effect.playing);
        }
    }
}
