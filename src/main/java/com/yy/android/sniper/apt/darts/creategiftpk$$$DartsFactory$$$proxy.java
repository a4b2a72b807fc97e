/*
 * Supplies the IGiftPkCore implementation through a one-entry table. The constructor's init puts a
 * Darts entry keyed by IGiftPkCore.class, its callback calls getGiftPkCoreImplInstance, and that
 * getter reads the field of a private holder class.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.creategiftpk.core.GiftPkCoreImpl;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;

import java.util.HashMap;
import java.util.Map;

public final class creategiftpk$$$DartsFactory$$$proxy implements DartsFactory {

    private Map<Class, Darts> mDartsMap;

    public creategiftpk$$$DartsFactory$$$proxy() {
        init();
    }

    private void init() {
        mDartsMap = new HashMap<>();
        // The implementation is built lazily, on the first lookup of IGiftPkCore.
        Darts dart = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getGiftPkCoreImplInstance();
            }
        });
        // Keyed by the interface, so a lookup by GiftPkCoreImpl.class finds no entry here.
        mDartsMap.put(IGiftPkCore.class, dart);
    }

    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    public String getDartsFactoryName() {
        // The literal repeats the class's simple name, so a rename needs this string edited as
        // well.
        return "creategiftpk$$$DartsFactory$$$proxy";
    }

    public static GiftPkCoreImpl getGiftPkCoreImplInstance() {
        return GiftPkCoreImplDartsInnerInstance.instance;
    }

    /**
     * Holder class: GiftPkCoreImpl is built on the first call, once.
     */
    private static class GiftPkCoreImplDartsInnerInstance {
        private static final GiftPkCoreImpl instance = new GiftPkCoreImpl();
    }
}
