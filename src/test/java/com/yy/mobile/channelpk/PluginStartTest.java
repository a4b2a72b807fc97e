/*
 * Checks that opening the anchor's room runs the plugin's init step. After it, CoreFactory returns
 * PK and answer cores from the plugin's core package and a ParkourCoreImpl for the race game.
 */
package com.yy.mobile.channelpk;

import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.core.IPKAnswerCore;
import com.yy.mobile.channelpk.parkour.core.IParkourCore;
import com.yy.mobile.channelpk.parkour.core.ParkourCoreImpl;
import com.yy.mobile.host.Host;
import com.yymobile.core.CoreFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PluginStartTest {

    @Test
    public void initStepRegistersThePluginsOwnCores() {
        Host.open(true);
        IChannelPKCore pkCore = CoreFactory.getCore(IChannelPKCore.class);
        // The check matches the package, not a class, so any implementation placed in that package
        // passes.
        assertEquals("com.yy.mobile.channelpk.coremodule.core", pkCore.getClass().getPackage().getName());
        assertTrue(CoreFactory.getCore(IParkourCore.class) instanceof ParkourCoreImpl);
        assertEquals("com.yy.mobile.channelpk.coremodule.core",
                CoreFactory.getCore(IPKAnswerCore.class).getClass().getPackage().getName());
    }
}
