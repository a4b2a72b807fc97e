/*
 * Tracks rank mode for the PK bar as 1 or 0 and posts a rank event on PluginBus. A post happens
 * either when a recomputation changes the value or, unconditionally, from onModelChangeNow.
 */
package com.yy.mobile.channelpk.ui.manager.model

import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.coremodule.M_One
import com.yy.mobile.channelpk.coremodule.M_Two
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Rank_EventArgs
import com.yy.mobile.util.log.MLog
import kotlin.properties.Delegates

/**
 * @desc rank视图模式
 */
class ModelRank: IModelFactory{

    //状态变化时发送事件, -1 为初始值
    private var mCurrentState : Int by Delegates.observable(-1) {
        // The first assignment always fires, because neither 0 nor 1 equals the initial -1. Later
        // assignments post only on an actual change.
        _, oldValue, newValue ->
        if (oldValue != newValue) {
            PluginBus.get().post(ChannelPK_OnModelChange_Rank_EventArgs(newValue == 1))//发送事件
            MLog.info("[11-欢乐斗-IModelFactory]"
                    , "[dev][Delegates]"
                    + "[模式切换]"
                    + "rank mode : $oldValue -> $newValue")//分组日志
        }
    }

    override fun onModelChange() {
        // Either source is enough. For example, M_One true and M_Two false gives 1, and only both
        // false gives 0.
        mCurrentState = if(M_One.isRankForPkBar() || M_Two.isRankForPkBar()) 1 else 0
    }

    /**
     * Reposts whatever is stored, including -1 before the first onModelChange, in which case the
     * event carries false.
     */
    override fun onModelChangeNow() {
        PluginBus.get().post(ChannelPK_OnModelChange_Rank_EventArgs(mCurrentState == 1))//发送事件
        MLog.info("[11-欢乐斗-IModelFactory]"
                , "[dev][Delegates]"
                + "[模式切换]"
                + "rank mode : --> $mCurrentState")//分组日志
    }
}
