/*
 * Shows the channel PK stop-confirmation dialogs when the plugin_channelpk bus delivers a stop
 * request, and on confirmation asks IChannelPKCore to stop the PK or the lucky-zone round. The two
 * handlers receive events only after onEventBind has bound the generated
 * OkDialogManager$$EventBinder to this instance, and onEventUnBind releases it. Every dialog goes
 * through one DialogLinkManager, and each button callback dismisses the current dialog first.
 */
package com.yy.mobile.channelpk.component.dialog

import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowStopChannelPkDialog_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowStopLuckyZoneDialog_EventArgs
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkDialogListener
import com.yy.mobile.ui.dialog.DialogLinkManager
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase

class OkDialogManager(context: FragmentActivity) : BaseDialogManager() {
    /**
     * Built on the first dialog request rather than at construction, so a manager that never gets
     * an event never creates a DialogLinkManager; the activity passed in is captured for that
     * later creation.
     */
    private val mDialogManager: DialogLinkManager by lazy { DialogLinkManager(context) }

    /**
     * Created once in onEventBind and reused across later bind and unbind calls.
     */
    private var mEventBinder: ((EventBinder)?) = null

    @BusEvent(busName = "plugin_channelpk", sync = false, busType = 1)
    fun showDialogOnStopChannelPk(eventArgs: ChannelPK_OnShowStopChannelPkDialog_EventArgs) {
        val leftCount = eventArgs.leftCount
        val forbidsec = eventArgs.forbidsec
        leftCount.let {
            // A positive count offers the confirm/cancel dialog, while zero or a negative count
            // only shows an acknowledgement dialog and sends no stop request. For example,
            // leftCount 2 and forbidsec 60 put 60 into the title and 2 into the message.
            if (it > 0) {
                mDialogManager.showOkCancelFollowDialog(
                    "是否提前结束欢乐斗？关闭后需${forbidsec}秒后才能开启哦",
                    "你今天还有${leftCount}次提前结束机会",
                    "确定",
                    "取消",
                    true,
                    false,
                    object : OkCancelDialogListener {
                        override fun onCancel() {
                            mDialogManager.dismissDialog()
                        }

                        override fun onOk() {
                            // The dialog is dismissed before the core is asked to stop, and the
                            // argument 1 is passed through unchanged.
                            mDialogManager.dismissDialog()
                            MLog.info(
                                TAG,
                                "[xyj][showDialogOnStopChannelPk][主播主动结束欢乐斗]"
                            )
                            var channelPKCore = CoreFactory.getCore(IChannelPKCore::class.java)
                            (channelPKCore as IChannelPKCore).reqCrossPKstopPk(1)
                        }
                    })
            } else {
                mDialogManager.showTitleAndMessageOkDialog("你今天的提前结束次数已经用完",
                    "",
                    "我知道了",
                    false,
                    false,
                    object : OkDialogListener {
                        override fun onOk() {
                            mDialogManager.dismissDialog()
                        }
                    })
            }
        }
    }

    @BusEvent(busName = "plugin_channelpk", sync = false, busType = 1)
    fun showDialogOnStopLuckyZone(eventArgs: ChannelPK_OnShowStopLuckyZoneDialog_EventArgs) {
        val coreManager = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        val channelPkInfo = coreManager.getChannelPkInfo()
        // Missing PK info counts as a first early stop, the same as giveUpCount 0, and selects the
        // first warning text; giveUpCount 1 or more selects the second text.
        val isFirst = if (channelPkInfo == null) true else channelPkInfo?.giveUpCount == 0
        val content = if (isFirst)  "请注意！每天提前结束达到2次，您将被封禁决战天命圈开启权限48小时"
                                    else "请注意！本次提前结束后，您将在48小时内无法再开启决战天命圈玩法"

        mDialogManager?.showOkCancelFollowDialog(
            "",
            content,
            "坚持退出",
            "暂不退出",
            true,
            false,
            object : OkCancelDialogListener {
                override fun onCancel() {
                    mDialogManager.dismissDialog()
                }

                override fun onOk() {
                    mDialogManager.dismissDialog()
                    MLog.info(
                        TAG,
                        "[xyj][showDialogOnStopLuckyZone][主播主动结束天命圈]"
                    )
                    val coreManager = CoreFactory.getCore(IChannelPKCore::class.java)
                    // This handler has no remaining-count check, so the stop request goes out
                    // whenever the user confirms.
                    coreManager.reqLuckyZoneStopPk()
                }
            })
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `OkDialogManager$$EventBinder`()
        }
        // Runs after super.onEventBind, so the base class binds first.
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // There is nothing to release if onEventBind never ran.
        if (mEventBinder != null) {
            mEventBinder!!.unBindEvent()
        }
    }

    companion object {
        private const val TAG  = "[11-欢乐斗-OkDialogManager]"
    }
}
