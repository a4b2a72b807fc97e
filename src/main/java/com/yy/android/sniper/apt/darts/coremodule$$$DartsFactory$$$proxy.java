/*
 * Builds the lookup table that hands out this module's core implementations. The constructor calls
 * init, which puts one Darts entry per core interface into a HashMap, and getDartsMap returns that
 * table. A Darts entry holds no implementation itself: its InnerClass callback calls one of the
 * static getters, and each getter reads the instance field of a private nested holder class. A
 * getter called directly therefore returns the same object as a lookup through the table.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKCoreImpl;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.core.IPKAnswerCore;
import com.yy.mobile.channelpk.coremodule.core.IPKAtmosphereCore;
import com.yy.mobile.channelpk.coremodule.core.IPkBearCore;
import com.yy.mobile.channelpk.coremodule.core.IPkSportCore;
import com.yy.mobile.channelpk.coremodule.core.PKAnswerCoreImpl;
import com.yy.mobile.channelpk.coremodule.core.PKAtmosphereCoreImpl;
import com.yy.mobile.channelpk.coremodule.core.PkBearCoreImpl;
import com.yy.mobile.channelpk.coremodule.core.PkSportCoreImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the core module's five cores, keyed by their interfaces. Each implementation is built
 * on its first lookup and then shared.
 */
public final class coremodule$$$DartsFactory$$$proxy implements DartsFactory {

    /**
     * Keyed by the interface's Class object. Only init assigns it, so every call of getDartsMap
     * sees the same five entries.
     */
    private Map<Class, Darts> mDartsMap;

    public coremodule$$$DartsFactory$$$proxy() {
        init();
    }

    private void init() {
        mDartsMap = new HashMap<>();
        // Each entry passes true as Darts's first argument and an anonymous InnerClass whose
        // getImplInstance delegates to the matching static getter. Adding a core needs both a put
        // here and a getter with its holder class below.
        mDartsMap.put(IChannelPKCore.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelPKCoreImplInstance();
            }
        }));
        mDartsMap.put(IPKAnswerCore.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getPKAnswerCoreImplInstance();
            }
        }));
        mDartsMap.put(IPkSportCore.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getPkSportCoreImplInstance();
            }
        }));
        mDartsMap.put(IPkBearCore.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getPkBearCoreImplInstance();
            }
        }));
        mDartsMap.put(IPKAtmosphereCore.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getPKAtmosphereCoreImplInstance();
            }
        }));
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the map changes what later
     * lookups find.
     */
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    /**
     * The literal repeats the class's simple name, so renaming the class means editing this string
     * too.
     */
    public String getDartsFactoryName() {
        return "coremodule$$$DartsFactory$$$proxy";
    }

    public static ChannelPKCoreImpl getChannelPKCoreImplInstance() {
        return ChannelPKCoreImplDartsInnerInstance.instance;
    }

    public static PKAnswerCoreImpl getPKAnswerCoreImplInstance() {
        return PKAnswerCoreImplDartsInnerInstance.instance;
    }

    public static PkSportCoreImpl getPkSportCoreImplInstance() {
        return PkSportCoreImplDartsInnerInstance.instance;
    }

    public static PkBearCoreImpl getPkBearCoreImplInstance() {
        return PkBearCoreImplDartsInnerInstance.instance;
    }

    public static PKAtmosphereCoreImpl getPKAtmosphereCoreImplInstance() {
        return PKAtmosphereCoreImplDartsInnerInstance.instance;
    }

    // Holder classes: each implementation is built on the first call of its getter, once.
    private static class ChannelPKCoreImplDartsInnerInstance {
        /**
         * The JVM runs a class's static initializer once, on first use and under its
         * initialization lock. Concurrent first calls of getChannelPKCoreImplInstance therefore
         * all get one ChannelPKCoreImpl.
         */
        private static final ChannelPKCoreImpl instance = new ChannelPKCoreImpl();
    }

    private static class PKAnswerCoreImplDartsInnerInstance {
        private static final PKAnswerCoreImpl instance = new PKAnswerCoreImpl();
    }

    private static class PkSportCoreImplDartsInnerInstance {
        private static final PkSportCoreImpl instance = new PkSportCoreImpl();
    }

    private static class PkBearCoreImplDartsInnerInstance {
        private static final PkBearCoreImpl instance = new PkBearCoreImpl();
    }

    private static class PKAtmosphereCoreImplDartsInnerInstance {
        private static final PKAtmosphereCoreImpl instance = new PKAtmosphereCoreImpl();
    }
}
