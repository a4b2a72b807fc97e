/*
 * Downloads the festival atmosphere effect through YYResourcesManagerImpl, remembers the file's
 * absolute path and posts that path on RxBus for the atmosphere module. Only a successful download
 * sets or changes the path.
 */
package com.yy.mobile.channelpk.coremodule.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAtmosphere_DownloadRes_EventArgs
import com.yy.mobile.util.log.MLog
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.resources.OnLoadResourcesListener
import com.yymobile.core.resources.YYResourcesManagerImpl
import java.io.File

/**
 * 节日氛围核心实现: downloads the effect through the host's resource manager and posts its path on
 * the project bus, where the atmosphere module listens.
 */
@DartsRegister(dependent = IPKAtmosphereCore::class)
class PKAtmosphereCoreImpl : AbstractBaseCore(), IPKAtmosphereCore {

    companion object {
        private const val TAG = "[11-节日氛围-PKAtmosphereCoreImpl]"
    }

    /**
     * Volatile, so a path written by the download listener is visible to getEffectFilePath on
     * other threads.
     */
    @Volatile
    private var effectFilePath: String? = null

    override fun getEffectFilePath(): String? = effectFilePath

    override fun downOfRes(url: String?) {
        // A null or empty url only logs; the last path stays as it was.
        if (url.isNullOrEmpty()) {
            MLog.info(TAG, "downOfRes: no url")
            return
        }
        YYResourcesManagerImpl.request(url, object : OnLoadResourcesListener {
            override fun onDownloadSuccess(file: File) {
                MLog.info(TAG, "downOfRes done: ${file.absolutePath}")
                // The path is stored before the event is posted, so a listener reading
                // getEffectFilePath gets the new file.
                effectFilePath = file.absolutePath
                RxBus.getDefault().post(ChannelPK_OnAtmosphere_DownloadRes_EventArgs(file.absolutePath))
            }

            // A failed download is only logged; the path from an earlier success is kept and
            // nothing is posted.
            override fun onDownloadError(error: String) {
                MLog.error(TAG, "downOfRes failed: $error")
            }
        }, true)
    }
}
