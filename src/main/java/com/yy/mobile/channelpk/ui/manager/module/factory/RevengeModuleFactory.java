/*
 * Revenge-mode loader gated by M_Two.isRevenge() rather than M_One. When the flag is true, it
 * mounts or unmounts via ModuleFactory.INSTANCE and reports code "4"; otherwise it returns empty
 * lists and "-1".
 */
package com.yy.mobile.channelpk.ui.manager.module.factory;

import com.duowan.mobile.channelpk.ModuleFactory;
import com.yy.mobile.channelpk.coremodule.M_Two;
import com.yy.mobile.util.log.MLog;

import java.util.Collections;
import java.util.List;

/**
 * <p>复仇模式的模块加载器</p>
 */
public class RevengeModuleFactory implements IModuleFactory {


    @Override
    public List<String> mountModule() {
        if (M_Two.isRevenge()) {
            MLog.info(TAG, "[dev_b][mountModule][模式]复仇模式");
            return ModuleFactory.INSTANCE.addRevengeModule();
        }
        return Collections.emptyList();
    }

    @Override
    public List<String> unmountModule() {
        // The flag is read again here, so an unmount after the flag clears removes nothing.
        if (M_Two.isRevenge()) {
            return ModuleFactory.INSTANCE.removeRevengeModule();
        }
        return Collections.emptyList();
    }

    @Override
    public String getCurrentModel() {
        if (M_Two.isRevenge()) {
            return "4";
        }
        return "-1";
    }
}
