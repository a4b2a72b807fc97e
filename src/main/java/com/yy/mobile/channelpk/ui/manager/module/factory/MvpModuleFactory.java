/*
 * Gates the MVP module set on M_One.isMvp(), which each method reads again; the mode code is "3"
 * when it is true.
 */
package com.yy.mobile.channelpk.ui.manager.module.factory;

import com.duowan.mobile.channelpk.ModuleFactory;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.util.log.MLog;

import java.util.Collections;
import java.util.List;

/**
 * <p> MVP模式 模块加载器</p>
 */
public class MvpModuleFactory implements IModuleFactory {

    @Override
    public List<String> mountModule() {
        if (M_One.isMvp()) {
            MLog.info(TAG, "[dev_b][mountModule][模式]mvp模式");
            return ModuleFactory.INSTANCE.addMvpModule();
        }
        // An empty, immutable result tells the caller this loader contributed no modules.
        return Collections.emptyList();
    }

    @Override
    public List<String> unmountModule() {
        if (M_One.isMvp()) {
            return ModuleFactory.INSTANCE.removeMvpModule();
        }
        return Collections.emptyList();
    }

    @Override
    public String getCurrentModel() {
        if (M_One.isMvp()) {
            return "3";
        }
        // "-1" is the code every flag-gated loader returns when its mode is off.
        return "-1";
    }
}
