/*
 * Sport-mode loader that, while M_One.isSportModel() holds, takes module lists from
 * ModuleFactory.INSTANCE's add and remove calls and reports mode code "9". Each method tests the
 * flag on its own and keeps no state.
 */
package com.yy.mobile.channelpk.ui.manager.module.factory;

import com.duowan.mobile.channelpk.ModuleFactory;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.util.log.MLog;

import java.util.Collections;
import java.util.List;

/**
 * Describe: 运动模式的模块加载器
 */
public class SportModuleFactory implements IModuleFactory {

    @Override
    public List<String> mountModule() {
        if (M_One.isSportModel()) {
            MLog.info(TAG, "[dev_a][mountModule][模式]运动模式");
            return ModuleFactory.INSTANCE.addSportModule();
        }
        return Collections.emptyList();
    }

    @Override
    public List<String> unmountModule() {
        if (M_One.isSportModel()) {
            return ModuleFactory.INSTANCE.removeSportModule();
        }
        return Collections.emptyList();
    }


    /**
     * Returns "9" or "-1" as a String, in the same form as the codes the other loaders report.
     */
    @Override
    public String getCurrentModel() {
        if (M_One.isSportModel()) {
            return "9";
        }
        return "-1";
    }
}
