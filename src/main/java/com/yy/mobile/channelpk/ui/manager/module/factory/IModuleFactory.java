/*
 * Contract for mode loaders to mount, unmount and report a mode code; TAG is their shared log
 * prefix.
 */
package com.yy.mobile.channelpk.ui.manager.module.factory;

import java.util.List;

public interface IModuleFactory {
    String TAG = "[11-欢乐斗-IModuleFactory]";

    /*挂在模块*/
    List<String> mountModule();

    /*卸载模块*/
    List<String> unmountModule();

    /*获取当前模式*/
    String getCurrentModel();

}
