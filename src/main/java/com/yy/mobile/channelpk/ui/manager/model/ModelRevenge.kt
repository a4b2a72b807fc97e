/*
 * Tracks revenge mode from M_Two.isRevenge() as 1 or 0 and posts a revenge event on PluginBus. It
 * posts on a real change, or on demand through onModelChangeNow.
 */
package com.yy.mobile.channelpk.ui.manager.model

import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.coremodule.M_Two
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Revenge_EventArgs
import com.yy.mobile.util.log.MLog
import kotlin.properties.Delegates

/**
 * @desc revenge视图模式
 */

class ModelRevenge: IModelFactory{
    //状态变化时发送事件, -1 为初始值
    private var mCurrentState : Int by Delegates.observable(-1) {
        // Observable hands over both values after each set. Equal values are skipped, so calling
        // onModelChange twice with the same result posts only once.
        _, oldValue, newValue ->
        if (oldValue != newValue) {
            PluginBus.get().post(ChannelPK_OnModelChange_Revenge_EventArgs(newValue == 1))//发送事件
            MLog.info("[11-欢乐斗-IModelFactory]"
                    , "[dev][Delegates]"
                    + "[模式切换]"
                    + "revenge mode : $oldValue -> $newValue")//分组日志
        }
    }

    override fun onModelChange() {
        // The Boolean is stored as 1 or 0 rather than directly, which lets the initial -1 differ
        // from both, so the first call always posts.
        mCurrentState = if(M_Two.isRevenge()) 1 else 0
    }

    /**
     * This post does not touch the state, so it leaves the next onModelChange comparison
     * unaffected.
     */
    override fun onModelChangeNow() {
        PluginBus.get().post(ChannelPK_OnModelChange_Revenge_EventArgs(mCurrentState == 1))//发送事件
        MLog.info("[11-欢乐斗-IModelFactory]"
                , "[dev][Delegates]"
                + "[模式切换]"
                + "revenge mode : --> $mCurrentState")//分组日志
    }
}
