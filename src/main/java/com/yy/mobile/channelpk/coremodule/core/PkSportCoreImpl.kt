package com.yy.mobile.channelpk.coremodule.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.MLog
import com.yymobile.core.AbstractBaseCore
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 欢乐运动核心实现: asks the server to show the anchor's sport data (open 1) while a PK runs and
 * the panel is not hidden, and to stop (open 0) when the panel is hidden, the PK ends or the
 * module is cleared.
 */
@DartsRegister(dependent = IPkSportCore::class)
class PkSportCoreImpl : AbstractBaseCore(), IPkSportCore {

    companion object {
        private const val TAG = "[11-欢乐运动-PkSportCoreImpl]"
    }

    private var state = 0
    private var isHide = false
    private var isActing = false

    init {
        ChannelPKProtocol.registProtocols()
    }

    override fun init() {
        MLog.info(TAG, "init")
        state = 0
        isHide = false
        isActing = false
    }

    override fun setState(state: Int) {
        this.state = state
        if (state != 1) stopAction()
    }

    override fun setIsHide(hide: Boolean) {
        isHide = hide
    }

    override fun startAction() {
        if (isHide || state != 1 || isActing) {
            MLog.info(TAG, "startAction skipped: hide=$isHide state=$state acting=$isActing")
            return
        }
        isActing = true
        sendSwitch(1)
    }

    override fun stopAction() {
        if (!isActing) return
        isActing = false
        sendSwitch(0)
    }

    override fun onClear() {
        stopAction()
        state = 0
        isHide = false
    }

    private fun sendSwitch(open: Int) {
        val req = ChannelPKProtocol.PkSportSwitchReq().apply { data["open"] = open.toString() }
        sendEntRequest(ChannelPKProtocol.PkSportSwitchRsp::class.java, req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ MLog.info(TAG, "sport switch $open -> ${it.result}") },
                        { MLog.error(TAG, "sport switch $open failed", it) })
    }
}
