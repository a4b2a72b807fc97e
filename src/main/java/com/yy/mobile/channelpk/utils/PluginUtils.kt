/*
 * Wraps the plugin center API for the channel PK feature: it closes specific plugins by fixed id
 * and queries which plugins are playable. Every method first fetches PluginCenterApi from
 * CoreApiManager. When the API is absent, a method either does nothing or returns a default.
 * closeLuckyZonePlugin also reads the current PK state from IChannelPKCore to decide whether to
 * close its plugin.
 */
package com.yy.mobile.channelpk.utils

import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yymobile.core.CoreFactory
import com.yymobile.liveapi.plugincenter.PluginCenterApi

object PluginUtils {
    val TAG = "[11-欢乐斗-PluginUtils]"


    @JvmStatic
    fun closeChannelPkPlugin(){
        if (CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) != null) {
            MLog.info(TAG, "[xyj][closeChannelPkPlugin][关闭欢乐斗插件]")
            CoreApiManager.getInstance().getApi(PluginCenterApi::class.java).closePlugin(104)
        }
    }

    @JvmStatic
    fun closeGiftPkPlugin(){
        if (CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) != null) {
            MLog.info(TAG, "[xyj][closeGiftPkPlugin][关闭礼物PK插件]")
            CoreApiManager.getInstance().getApi(PluginCenterApi::class.java).closePlugin(101)
        }
    }

    @JvmStatic
    fun closeLuckyZonePlugin(){
        if (CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) != null) {
            val pkInfo = CoreFactory.getCore(IChannelPKCore::class.java).channelPkInfo
            // Plugin 125 is closed in two cases. On the final phase (for example phase 3 of
            // totalPhase 3) it is closed whatever the result. On any earlier phase it is closed
            // only when pkRes is not 1. A totalPhase of 0 never counts as final.
            if (pkInfo.totalPhase > 0 && pkInfo.phase == pkInfo.totalPhase ) {
                MLog.info(TAG, "[xyj][closeLuckyZonePlugin][最后一轮天命圈，双方关闭插件]")
                CoreApiManager.getInstance().getApi(PluginCenterApi::class.java).closePlugin(125L)
            } else if (pkInfo.pkRes != 1) {
                MLog.info(TAG, "[xyj][closeLuckyZonePlugin][不是最后一轮天命圈，失败方关闭插件]")
                CoreApiManager.getInstance().getApi(PluginCenterApi::class.java).closePlugin(125L)
            }
        }
    }

    /**
     * 查询一个插件是否可用
     *
     * @param pluginId 需要查询的插件Id
     * @return true-如果这个插件可用，或者没有记录
     */
    fun isPluginOwPlayable(pluginId: Long): Boolean {
        // Starts as playable, so a missing API and a missing record for the id both yield true.
        // Only a stored record can return false.
        var isPlayable = true
        val mPluginCenterApi = CoreApiManager.getInstance().getApi(PluginCenterApi::class.java)
        if (mPluginCenterApi != null) {
            val pPluginPlayableInfo =  mPluginCenterApi.getPluginPlayableInfo(pluginId)
            if (pPluginPlayableInfo != null) {
                isPlayable = pPluginPlayableInfo.isPlayable
            }
        }
        MLog.info(TAG, "#isPluginOwPlayable isPlayable:$isPlayable")
        return isPlayable
    }

    /**
     * 获取当前所有异常的插件
     *
     * @return 异常插件Id must not be null
     */
    fun getAllNotPlayablePlugins(): List<Long> {
        // The Elvis fallback returns an empty list when the API is absent or reports null, so
        // callers never receive null.
        return CoreApiManager.getInstance().getApi(PluginCenterApi::class.java)?.notPlayablePlugins ?: mutableListOf()
    }
}
