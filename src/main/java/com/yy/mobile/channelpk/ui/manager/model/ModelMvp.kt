/*
 * Tracks MVP mode as 1 or 0 from M_One.isMvp() and announces it on PluginBus. onModelChange posts
 * only when the recomputed value differs, while onModelChangeNow reposts the current value
 * unconditionally.
 */
package com.yy.mobile.channelpk.ui.manager.model

import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.coremodule.M_One
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Mvp_EventArgs
import com.yy.mobile.util.log.MLog
import kotlin.properties.Delegates

/**
 * @desc Mvp视图模式
 */

class ModelMvp: IModelFactory{

    //状态变化时发送事件, -1 为初始值
    var mCurrentState : Int by Delegates.observable(-1) {
        // Runs after every assignment. Comparing the old and new values stops repeated
        // onModelChange calls with an unchanged result from posting duplicate events.
        _, oldValue, newValue ->
        if (oldValue != newValue) {
            PluginBus.get().post(ChannelPK_OnModelChange_Mvp_EventArgs(newValue == 1))//发送事件
            MLog.info("[11-欢乐斗-IModelFactory]"
                    , "[dev][Delegates]"
                    + "[模式切换]"
                    + "mvp mode : $oldValue -> $newValue")//分组日志
        }
    }

    override fun onModelChange() {
        mCurrentState = if(M_One.isMvp()) 1 else 0
    }

    /**
     * Before any onModelChange call the state is still -1, so the event posted here carries false.
     */
    override fun onModelChangeNow() {
        PluginBus.get().post(ChannelPK_OnModelChange_Mvp_EventArgs(mCurrentState == 1))//发送事件
        MLog.info("[11-欢乐斗-IModelFactory]"
                , "[dev][Delegates]"
                + "[模式切换]"
                + "mvp mode : --> $mCurrentState")//分组日志
    }
}
