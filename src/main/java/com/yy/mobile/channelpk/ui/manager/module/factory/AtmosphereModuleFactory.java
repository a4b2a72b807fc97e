/*
 * Atmosphere-mode loader in which each method checks M_One.isAtmosphereModel() on its own, so the
 * three answers agree only while the flag stays the same between calls. When the flag is set,
 * module lists come from ModuleFactory.INSTANCE and the code is "11"; when it is clear, the
 * methods return empty lists and "-1".
 */
package com.yy.mobile.channelpk.ui.manager.module.factory;

import com.duowan.mobile.channelpk.ModuleFactory;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.util.log.MLog;

import java.util.Collections;
import java.util.List;

/**
 * Describe:气氛模式模块加载器
 */
public class AtmosphereModuleFactory implements IModuleFactory{
    @Override
    public List<String> mountModule() {
        if (M_One.isAtmosphereModel()) {
            MLog.info(TAG, "[dev_a][mountModule][模式]气氛模式");
            return ModuleFactory.INSTANCE.addAtmosphereModule();
        }
        return Collections.emptyList();
    }

    @Override
    public List<String> unmountModule() {
        if (M_One.isAtmosphereModel()) {
            return ModuleFactory.INSTANCE.removeAtmosphereModule();
        }
        return Collections.emptyList();
    }

    @Override
    public String getCurrentModel() {
        if (M_One.isAtmosphereModel()) {
            return "11";
        }
        return "-1";
    }
}
