/*
 * Routes plugin-center events for the parkour game into parkour state and a UI fragment. On start
 * and on payload, the intent's "msgtype" map is checked for the parkour protocol; a game-state
 * response is Base64-decoded, unmarshalled into GameStateRsp and passed to IParkourCore. A single
 * ParkourContainerComponent is then placed into the container's root view. On close the fragment
 * is removed before the state is cleared, and destroying the container clears the state as well.
 */
package com.yy.mobile.channelpk.parkour

import android.content.Intent
import android.util.Base64
import androidx.fragment.app.FragmentManager
import com.yy.mobile.channelpk.parkour.core.IParkourCore
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.ByteString
import com.yymobile.core.CoreFactory
import com.yymobile.liveapi.plugincenter.BasePluginCenterActionDispatcher
import com.yymobile.liveapi.plugincenter.container.PluginCenterMutexContainerInfo

private const val TAG = "ParkourActionDispatcher"

object ParkourActionDispatcher : BasePluginCenterActionDispatcher(154) {
    /**
     * The fragment currently shown; non-null means a later start or payload adds no second one.
     */
    private var parkourContainer: ParkourContainerComponent? = null

    override fun onPluginStart(pluginContainer: PluginCenterMutexContainerInfo, intent: Intent) {
        super.onPluginStart(pluginContainer, intent)
        parseGameInfo(intent)
        addParkourComponent(pluginContainer)
    }

    override fun onPluginPayload(pluginContainer: PluginCenterMutexContainerInfo, intent: Intent) {
        super.onPluginPayload(pluginContainer, intent)
        parseGameInfo(intent)
        addParkourComponent(pluginContainer)
    }

    /**
     * If the extra is missing or is not a HashMap, nothing is parsed and the core state stays
     * unchanged.
     */
    private fun parseGameInfo(intent: Intent) {
        (intent.getSerializableExtra("msgtype") as? HashMap<String, Any?>)?.let { items ->
            val majorType = StringUtils.objectToString(items["sMaxType"])
            val minorType = StringUtils.objectToString(items["sMinType"])
            val data = StringUtils.objectToString(items["base64_data"])
            // The return@let leaves only the lambda, so the caller still goes on to add the
            // component.
            if (majorType != ParKourProtocol.MAX_TYPE.toString()) {
                MLog.info(TAG,"pluginOpen protocol not parkourProtocol")
                return@let
            }
            // Any other minor type of the parkour protocol is ignored here.
            if (minorType == ParKourProtocol.MIN_TYPE_GAME_STATE_RSP.toString()) {
                ParKourProtocol.GameStateRsp().apply {
                    unString(ByteString(Base64Utils.decode(data, Base64.DEFAULT)))
                }.let {
                    CoreFactory.getCore(IParkourCore::class.java).setParkourState(it)
                }
            }
        }
    }

    override fun onPluginClose(pluginContainer: PluginCenterMutexContainerInfo?, intent: Intent) {
        // This runs before clearParkour, because clearParkour drops the reference needed to find
        // the fragment to remove.
        removeParkourComponent(pluginContainer?.fragmentManager)
        super.onPluginClose(pluginContainer, intent)
        clearParkour()
    }

    private fun clearParkour() {
        // Dropping the reference lets the next start or payload create a fresh component.
        parkourContainer = null
        CoreFactory.getCore(IParkourCore::class.java).setParkourState(null)
    }

    private fun addParkourComponent(pluginContainer: PluginCenterMutexContainerInfo) {
        if (parkourContainer != null) {
            return
        }
        val fragmentManager = pluginContainer.fragmentManager
        // Without a fragment manager nothing is added and the field stays null, so a later event
        // can try again.
        if (fragmentManager == null) {
            return
        }
        MLog.info(TAG, "addParkourComponent")
        ParkourContainerComponent().also {
            parkourContainer = it
            // The replace takes out whatever fragment sat in rootId, and commitAllowingStateLoss
            // lets the commit go through even after the host state has been saved.
            fragmentManager.beginTransaction()
                .replace(pluginContainer.rootId, it)
                .commitAllowingStateLoss()
        }
    }

    private fun removeParkourComponent(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) {
            return
        }
        parkourContainer?.let {
            fragmentManager.beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
    }

    override fun onContainerDestroy() {
        // Only the reference and the core state are cleared here; no fragment transaction is made.
        clearParkour()
        super.onContainerDestroy()
    }
}
