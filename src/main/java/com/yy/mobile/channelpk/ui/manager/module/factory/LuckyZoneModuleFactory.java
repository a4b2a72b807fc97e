/*
 * Mounts and unmounts the LuckyZone module set through ModuleFactory.INSTANCE only when
 * M_One.isLuckyZone() is true, and then reports "7" as the mode code.
 */
package com.yy.mobile.channelpk.ui.manager.module.factory;

import com.duowan.mobile.channelpk.ModuleFactory;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.util.log.MLog;

import java.util.Collections;
import java.util.List;

/**
 * <p> PK天命圈模式 模块加载器</p>
 */
public class LuckyZoneModuleFactory implements IModuleFactory {

    @Override
    public List<String> mountModule() {
        if (M_One.isLuckyZone()) {
            MLog.info(TAG, "[dev_b][mountModule][模式]天命圈模式");
            return ModuleFactory.INSTANCE.addLuckyZoneModule();
        }
        return Collections.emptyList();
    }

    @Override
    public List<String> unmountModule() {
        // Removal needs the flag still set; once it is cleared, this returns an empty list and
        // calls nothing.
        if (M_One.isLuckyZone()) {
            return ModuleFactory.INSTANCE.removeLuckyZoneModule();
        }
        return Collections.emptyList();
    }

    @Override
    public String getCurrentModel() {
        if (M_One.isLuckyZone()) {
            return "7";
        }
        return "-1";
    }
}
