/*
 * Chooses between two module sets by M_One.isNew(): the new set with code "2", or the standard set
 * with code "1". No branch falls back to an empty list or "-1", so every call delegates to
 * ModuleFactory.INSTANCE.
 */
package com.yy.mobile.channelpk.ui.manager.module.factory;

import com.duowan.mobile.channelpk.ModuleFactory;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.util.log.MLog;

import java.util.List;

/**
 * <p> 标准直播间的模块加载器</p>
 */
public class BaseModuleFactory implements IModuleFactory {
    @Override
    public List<String> mountModule() {
        if (M_One.isNew()) {
            MLog.info(TAG, "[dev_b][mountModule][模式]新版直播间模式");
            return ModuleFactory.INSTANCE.addNewModule();
        } else {
            MLog.info(TAG, "[dev_b][mountModule][模式]标准直播间模式");
            return ModuleFactory.INSTANCE.addNorModule();
        }
    }

    @Override
    public List<String> unmountModule() {
        // This must see the same isNew() value as at mount time, or the other set is removed
        // instead.
        if (M_One.isNew()) {
            return ModuleFactory.INSTANCE.removeNewModule();
        } else {
            return ModuleFactory.INSTANCE.removeNorModule();
        }
    }

    @Override
    public String getCurrentModel() {
        if (M_One.isNew()) {
            return "2";
        } else {
            return "1";
        }
    }
}
