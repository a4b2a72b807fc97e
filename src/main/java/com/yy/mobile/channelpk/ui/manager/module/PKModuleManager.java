/*
 * Keeps the set of live PK modules in step with the models reported by a fixed list of factories,
 * and forwards lifecycle and PK phase events to every module. Modules are built by reflection from
 * the class names the factories return and are stored under that name in moduleMap. The host must
 * call attach and then create before switchModel or any dynamic method, because those read the
 * stored activity and container. When switchModel sees the factories' models differ from the last
 * snapshot, it destroys all modules, unmounts and mounts by model, then attaches and creates the
 * whole map again. The dynamic methods add a factory's modules outside this model tracking.
 */
package com.yy.mobile.channelpk.ui.manager.module;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.yy.mobile.channelpk.ChannelpkDataCenter;
import com.yy.mobile.channelpk.ui.manager.model.PKModelManager;
import com.yy.mobile.channelpk.ui.manager.module.factory.AnswerModuleFactory;
import com.yy.mobile.channelpk.ui.manager.module.factory.AtmosphereModuleFactory;
import com.yy.mobile.channelpk.ui.manager.module.factory.BaseModuleFactory;
import com.yy.mobile.channelpk.ui.manager.module.factory.GrabBearModuleFactory;
import com.yy.mobile.channelpk.ui.manager.module.factory.IModuleFactory;
import com.yy.mobile.channelpk.ui.manager.module.factory.LuckyZoneModuleFactory;
import com.yy.mobile.channelpk.ui.manager.module.factory.MvpModuleFactory;
import com.yy.mobile.channelpk.ui.manager.module.factory.RankModuleFactory;
import com.yy.mobile.channelpk.ui.manager.module.factory.RevengeModuleFactory;
import com.yy.mobile.channelpk.ui.manager.module.factory.SportModuleFactory;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对组件的生命周期进行管理
 */
public class PKModuleManager {
    private static final String TAG = "[11-欢乐斗-PKModuleManager]";

    /**
     * Live modules keyed by the class name they were built from; putting the same name again
     * replaces the old instance without calling its onDestroy.
     */
    private Map<String, PKModule> moduleMap;

    /**
     * 持有模块PK模式工厂
     */
    private List<IModuleFactory> moduleFactories;

    /**
     * Told after each PK phase event through onModelChange, and after a model switch through
     * onModelChangeNow.
     */
    private PKModelManager pkModelManager;
    /**
     * 当前模式
     */
    private List<String> currentModel = new ArrayList<>();

    /**
     * 上一个模式
     */
    private List<String> lastModel = new ArrayList<>();

    /**
     * 各模式挂载的模块
     */
    private Map<String, List<String>> modelModules = new HashMap<>();

    /**
     * Both are set by attach and create; switchModel returns early while either is null, and the
     * dynamic methods read container with no null check.
     */
    private FragmentActivity activity;
    private View container;

    /**
     * Factory order fixes the order of currentModel and of mounting. With lastModel still empty,
     * initModule here unmounts nothing and mounts the modules of every factory whose model is not
     * "-1".
     */
    public PKModuleManager() {
        MLog.info(TAG, "[xyj][PKModuleManager][初始化]");
        moduleMap = new HashMap<>();
        moduleFactories = new ArrayList<>();
        moduleFactories.add(new BaseModuleFactory());
        moduleFactories.add(new RankModuleFactory());
        moduleFactories.add(new MvpModuleFactory());
        moduleFactories.add(new RevengeModuleFactory());
        moduleFactories.add(new LuckyZoneModuleFactory());
        initModule();
        initModelManager();
    }

    /**
     * Unmount must run before mount because both compare against lastModel, which is only replaced
     * by a copy of currentModel at the end; dealCurrentModel refreshes currentModel first.
     */
    private void initModule() {
        dealCurrentModel();
        dealUnMountModule();
        dealMountModule();
        lastModel = new ArrayList<>(currentModel);
    }

    private void initModelManager() {
        pkModelManager = new PKModelManager();
    }


    /**
     * 处理目前模式
     */
    private void dealCurrentModel() {
        MLog.info(TAG, "[zs][dealCurrentModel]");
        currentModel.clear();
        for (IModuleFactory moduleFactory : moduleFactories) {
            String tempModel = moduleFactory.getCurrentModel();
            // A factory reporting "-1" has no active model and adds nothing, so currentModel can
            // end up empty.
            if (!tempModel.equals("-1")) {
                currentModel.add(tempModel);
            }
        }
    }

    /**
     * 处理需要挂载模块
     */
    private void dealMountModule() {
        List<String> tempModel = new ArrayList<>();
        List<String> mountList = new ArrayList<>();
        List<String> unmountList = new ArrayList<>();
        // Once a model is dropped, every current model mounts again, so modules that the dropped
        // model had kept out come back.
        boolean modelDropped = !currentModel.containsAll(lastModel);
        // Example: last [A] and current [A, C] give tempModel [C]; last [A, B] and current [A]
        // give [A], since B was dropped.
        for (String model : currentModel) {
            if (!lastModel.contains(model) || modelDropped) {
                tempModel.add(model);
            }
        }
        // The mount list of each chosen factory is recorded in modelModules, so that model's
        // modules can be found and removed when it drops later.
        for (IModuleFactory moduleFactory : moduleFactories) {
            String model = moduleFactory.getCurrentModel();
            if (!model.equals("-1") && tempModel.contains(model)) {
                List<String> modules = moduleFactory.mountModule();
                modelModules.put(model, modules);
                mountList.addAll(modules);
                unmountList.addAll(moduleFactory.unmountModule());
            }
        }
        // A module named in any chosen factory's unmount list is skipped even if another factory
        // mounts it; classes that fail to load are skipped too.
        for (String module : mountList) {
            // 除去要忽略的
            if (!unmountList.contains(module)) {
                PKModule m = (PKModule) newInstance(module);
                if (m != null) {
                    moduleMap.put(module, m);
                }
            }
        }
    }

    /**
     * 处理需要移除
     */
    private void dealUnMountModule() {
        List<String> tempModel = new ArrayList<>();
        List<String> unmountList = new ArrayList<>();
        // Models present last time but gone now are the dropped ones.
        for (String model : lastModel) {
            if (!currentModel.contains(model)) {
                tempModel.add(model);
            }
        }
        for (IModuleFactory moduleFactory : moduleFactories) {
            String model = moduleFactory.getCurrentModel();
            if (!model.equals("-1") && tempModel.contains(model)) {
                unmountList.addAll(moduleFactory.unmountModule());
            }
        }
        // Only moduleMap entries are removed here, without onDestroy; in switchModel every module
        // has already had onDestroy before this runs.
        for (String model : tempModel) {
            List<String> modules = modelModules.remove(model);
            if (modules != null) {
                unmountList.addAll(modules);
            }
        }
        for (String module : unmountList) {
            moduleMap.remove(module);
        }
    }

    /**
     * Builds each module that AnswerModuleFactory lists, replacing any entry of the same name, and
     * runs the same attach, create and orientation steps as dynamicSwitchModule. These modules are
     * not recorded in modelModules, so a model switch does not remove them.
     */
    public void dynamicAnswerModule() {
        AnswerModuleFactory mFactory = new AnswerModuleFactory();
        for (String module : mFactory.mountModule()) {
            PKModule m = (PKModule) newInstance(module);
            if (m != null) {
                moduleMap.put(module, m);
                m.attach(activity);
                View viewPlaceHolder = container.findViewById(m.onViewAttach());
                if (viewPlaceHolder instanceof ViewGroup) {
                    MLog.info(TAG, "[zs][create][组件创建]" + m);
                    m.create((ViewGroup) viewPlaceHolder);
                } else {
                    MLog.info(TAG, "[zs][create][组件创建]" + m + "[no root view]");
                    m.onViewCreated(null);
                }
                m.onOrientationChanged(ChannelpkDataCenter.isLandScape());
            }
        }
    }

    /**
     * Same steps as dynamicAnswerModule, for the modules SportModuleFactory lists.
     */
    public void dynamicSportModule() {
        SportModuleFactory mFactory = new SportModuleFactory();
        for (String module : mFactory.mountModule()) {
            PKModule m = (PKModule) newInstance(module);
            if (m != null) {
                moduleMap.put(module, m);
                m.attach(activity);
                View viewPlaceHolder = container.findViewById(m.onViewAttach());
                if (viewPlaceHolder instanceof ViewGroup) {
                    MLog.info(TAG, "[zs][create][组件创建]" + m);
                    m.create((ViewGroup) viewPlaceHolder);
                } else {
                    MLog.info(TAG, "[zs][create][组件创建]" + m + "[no root view]");
                    m.onViewCreated(null);
                }
                m.onOrientationChanged(ChannelpkDataCenter.isLandScape());
            }
        }
    }

    public void dynamicGrabBearModule() {
        dynamicSwitchModule(new GrabBearModuleFactory());
    }

    /**
     * 动态挂载并创建工厂提供的模块
     *
     * @param moduleFactory 模块工厂
     */
    private void dynamicSwitchModule(@NonNull IModuleFactory moduleFactory) {
        // Each module is attached to the stored activity. It is created in the placeholder whose
        // id its onViewAttach returns, or given onViewCreated(null) when that id finds no
        // ViewGroup, and is then set to the current orientation from ChannelpkDataCenter.
        for (String module : moduleFactory.mountModule()) {
            PKModule m = (PKModule) newInstance(module);
            if (m != null) {
                moduleMap.put(module, m);
                m.attach(activity);
                View viewPlaceHolder = container.findViewById(m.onViewAttach());
                if (viewPlaceHolder instanceof ViewGroup) {
                    MLog.info(TAG, "[zs][create][组件创建]" + m);
                    m.create((ViewGroup) viewPlaceHolder);
                } else {
                    MLog.info(TAG, "[zs][create][组件创建]" + m + "[no root view]");
                    m.onViewCreated(null);
                }
                m.onOrientationChanged(ChannelpkDataCenter.isLandScape());
            }
        }
    }

    public void dynamicAtmosphereModule() {
        // Atmosphere modules are only mounted on Android 7.0 (API 24) and later; below that the
        // call only logs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            MLog.info(TAG, "Android version < 7.0");
            return;
        }
        AtmosphereModuleFactory mFactory = new AtmosphereModuleFactory();
        for (String module : mFactory.mountModule()) {
            PKModule m = (PKModule) newInstance(module);
            if (m != null) {
                moduleMap.put(module, m);
                m.attach(activity);
                View viewPlaceHolder = container.findViewById(m.onViewAttach());
                if (viewPlaceHolder instanceof ViewGroup) {
                    MLog.info(TAG, "[zs][create][组件创建]" + m);
                    m.create((ViewGroup) viewPlaceHolder);
                } else {
                    MLog.info(TAG, "[zs][create][组件创建]" + m + "[no root view]");
                    m.onViewCreated(null);
                }
                m.onOrientationChanged(ChannelpkDataCenter.isLandScape());
            }
        }
    }

    public void unmountAtmosphereModule() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            MLog.info(TAG, "Android version < 7.0");
            return;
        }
        AtmosphereModuleFactory mFactory = new AtmosphereModuleFactory();
        // The names the factory mounts are the ones removed; each module found is destroyed after
        // leaving the map, and names not present are ignored.
        List<String> unmountList = new ArrayList<>(mFactory.mountModule());
        for (String module : unmountList) {
            PKModule delete = moduleMap.remove(module);
            if (delete != null) {
                delete.onDestroy();
            }
        }
    }

    private void onModelChange() {
        if (pkModelManager != null) {
            pkModelManager.onModelChange();
        }
    }

    private void onModelChangeNow() {
        if (pkModelManager != null) {
            pkModelManager.onModelChangeNow();
        }
    }

    /**
     * Does nothing until attach and create have stored an activity and a container.
     */
    public void switchModel() {
        if (activity == null || container == null) {
            return;
        }
        dealCurrentModel();
        // When the models are unchanged, the existing modules are left as they are.
        if (!PKModuleDiff.equals(currentModel, lastModel)) {
            MLog.info(TAG, "[xyj][switchModel][切换模式]");
            // 先销毁当前组件
            onDestroy();
            // 之后初始化换个模式
            initModule();
            // Every module still in the map is attached and created again with the stored activity
            // and container, including ones that survived the switch and have just had onDestroy.
            attach(activity);
            create(container);
            onModelChangeNow();
        }
    }

    /**
     * Needs a public no-argument constructor; any failure to load or build the class is logged and
     * gives null, which callers skip.
     */
    private Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            MLog.info(TAG, "[xyj][newInstance][组件加载错误]" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public void attach(FragmentActivity activity) {
        this.activity = activity;
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).attach(activity);
        }
    }

    /**
     * Each module is looked up in container by the id from its onViewAttach; without a ViewGroup
     * there it still gets onViewCreated(null).
     */
    public void create(View container) {
        this.container = container;
        for (String key : moduleMap.keySet()) {
            View viewPlaceHolder = container.findViewById(moduleMap.get(key).onViewAttach());
            if (viewPlaceHolder instanceof ViewGroup) {
                MLog.info(TAG, "[xyj][create][组件创建]" + key);
                moduleMap.get(key).create((ViewGroup) viewPlaceHolder);
            } else {
                MLog.info(TAG, "[xyj][create][组件创建]" + key + "[no root view]");
                moduleMap.get(key).onViewCreated(null);
            }
        }
    }

    /**
     * Only drops the references; module onDestroy is not called here but by onDestroy.
     */
    public void destroy() {
        MLog.info(TAG, "[xyj][destroy][组件管理器销毁]");
        moduleMap.clear();
    }

    /**
     * Each PK phase method forwards the event to every module, then tells the model manager.
     */
    public void onPkNotify() {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).onPkNotify();
        }
        onModelChange();
    }

    public void onPkStart() {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).onPkStart();
        }
        onModelChange();
    }

    public void onPkGoing() {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).onPkGoing();
        }
        onModelChange();
    }

    public void onPkEnd() {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).onPkEnd();
        }
        onModelChange();
    }

    /**
     * Calls each module's onDestroy but keeps the map, so switchModel can rebuild from it.
     */
    public void onDestroy() {
        for (String key : moduleMap.keySet()) {
            MLog.info(TAG, "[xyj][onDestroy][组件销毁]" + key);
            moduleMap.get(key).onDestroy();
        }
    }

    /**
     * Forwards the flag as given; modules added later by the dynamic methods read the orientation
     * from ChannelpkDataCenter instead.
     */
    public void onOrientationChanged(boolean isLandscape) {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).onOrientationChanged(isLandscape);
        }
    }
}
