/*
 * Rank-mode loader with two variants: M_One.isRankForPkBar() selects version 1 modules and code
 * "5", and M_Two.isRankForPkBar() selects version 2 and code "6". When neither flag is set, it
 * gives an empty list and "-1". All three methods test the flags in the same order.
 */
package com.yy.mobile.channelpk.ui.manager.module.factory;

import com.duowan.mobile.channelpk.ModuleFactory;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.channelpk.coremodule.M_Two;
import com.yy.mobile.util.log.MLog;

import java.util.Collections;
import java.util.List;

/**
 * <p> 排位赛模式 模块加载器</p>
 */
public class RankModuleFactory implements IModuleFactory {
    @Override
    public List<String> mountModule() {
        // M_One is checked first, so if both flags are true, version 1 wins in mount, unmount and
        // the mode code alike.
        if (M_One.isRankForPkBar()) {
            MLog.info(TAG, "[dev_b][mountModule][模式]排位赛模式v1");
            return ModuleFactory.INSTANCE.addRankVersion1Module();
        }  else if (M_Two.isRankForPkBar()) {
            MLog.info(TAG, "[dev_b][mountModule][模式]排位赛模式v2");
            return ModuleFactory.INSTANCE.addRankVersion2Module();
        }
        return Collections.emptyList();
    }

    @Override
    public List<String> unmountModule() {
        if (M_One.isRankForPkBar()) {
            return ModuleFactory.INSTANCE.removeRankVersion1Module();
        }  else if (M_Two.isRankForPkBar()) {
            return ModuleFactory.INSTANCE.removeRankVersion2Module();
        }
        return Collections.emptyList();
    }

    @Override
    public String getCurrentModel() {
        if (M_One.isRankForPkBar()) {
            return "5";
        } else if (M_Two.isRankForPkBar()) {
            return "6";
        }
        return "-1";
    }
}
