/*
 * Loads answer-mode modules only while M_One.isAnswerModel() holds. It delegates mount and unmount
 * to ModuleFactory.INSTANCE and reports "8" as the mode code, or "-1" otherwise. No state is kept,
 * and each call re-reads the flag.
 */
package com.yy.mobile.channelpk.ui.manager.module.factory;

import com.duowan.mobile.channelpk.ModuleFactory;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.util.log.MLog;

import java.util.Collections;
import java.util.List;

/**
 * Describe: 答题模式模块加载器
 */

public class AnswerModuleFactory implements IModuleFactory {


    @Override
    public List<String> mountModule() {
        if (M_One.isAnswerModel()) {
            MLog.info(TAG, "[dev_a][mountModule][模式]答题模式");
            return ModuleFactory.INSTANCE.addAnswerModule();
        }
        // Immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    @Override
    public List<String> unmountModule() {
        if (M_One.isAnswerModel()) {
            return ModuleFactory.INSTANCE.removeAnswerModule();
        }
        return Collections.emptyList();
    }

    @Override
    public String getCurrentModel() {
        if (M_One.isAnswerModel()) {
            return "8";
        }
        return "-1";
    }
}
