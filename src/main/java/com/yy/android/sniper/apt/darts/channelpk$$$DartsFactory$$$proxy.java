/*
 * Registers one lazily created ParkourCoreImpl as the Darts entry for the IParkourCore interface,
 * so that a Darts lookup by that interface class resolves to one shared instance. The constructor
 * fills the map, and getDartsMap hands it out.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.channelpk.parkour.core.IParkourCore;
import com.yy.mobile.channelpk.parkour.core.ParkourCoreImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class channelpk$$$DartsFactory$$$proxy implements DartsFactory {

    private Map<Class, Darts> mDartsMap;

    private List<Darts> mDartsList;

    public channelpk$$$DartsFactory$$$proxy() {
        init();
    }
     private void init() { 
        mDartsMap = new HashMap<>();
        Darts dart = null;
        dart = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getParkourCoreImplInstance();
            }
        });
        mDartsMap.put(IParkourCore.class, dart);
        
    }
     
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }
    public String getDartsFactoryName() {
        return "channelpk$$$DartsFactory$$$proxy";
    }
    
     public static ParkourCoreImpl getParkourCoreImplInstance() {
        
        return ParkourCoreImplDartsInnerInstance.instance;

    }
    
    /**
     * The JVM initializes this holder class only on the first getParkourCoreImplInstance call.
     * Class initialization runs once, so ParkourCoreImpl is built once and then reused.
     */
    private static class ParkourCoreImplDartsInnerInstance {
        private static final ParkourCoreImpl instance = new ParkourCoreImpl();
    }
     }
