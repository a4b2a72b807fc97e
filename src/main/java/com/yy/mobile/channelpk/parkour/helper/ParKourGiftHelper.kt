/*
 * Shows a dialog for each parkour gift pop notification while the helper is alive, and when the
 * user confirms, asks the gift panel to open with the notified gift selected. onCreate subscribes
 * to the core's notification stream, showGiftPop builds the dialog, and onDestroy dismisses any
 * open dialog and disposes the subscription.
 */
package com.yy.mobile.channelpk.parkour.helper

import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.parkour.ParkourContainerComponent
import com.yy.mobile.channelpk.parkour.ParkourContainerPresenter
import com.yy.mobile.channelpk.parkour.core.IParkourCore
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.liveapi.gift.ShowGiftCompoentEventArgs
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkDialogListener
import com.yy.mobile.ui.dialog.DialogLinkManager
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 礼物相关
 */

private const val TAG = "ParKourGiftHelper"

class ParKourGiftHelper : BaseParkourHelper() {
    private var showGiftPopNotify: Disposable? = null
    private var dialogManager: DialogLinkManager? = null

    override fun onCreate(view: ParkourContainerComponent?, presenter: ParkourContainerPresenter?) {
        super.onCreate(view, presenter)
        // Notifications arrive on the main thread, because the core's stream observes there, so
        // the dialog can be shown directly.
        showGiftPopNotify =
            CoreFactory.getCore(IParkourCore::class.java).registParkourGiftPopNotify()
                .subscribe(Consumer {
                    MLog.info(TAG, "receive gift pop notify:${it.giftId}, ${it.tips}")
                    showGiftPop(it)

                }, RxUtils.errorConsumer("ParkourContainerPresenter-giftHelper"))
    }

    private fun showGiftPop(notify: ParKourProtocol.GiftPopNotify) {
        // Users who are not logged in get no dialog.
        if (!LoginUtil.isLogined()){
            MLog.info(TAG,"showGiftPop but user not login")
            return
        }
        // Skips the dialog when the view or its context is gone, as it is after onDestroy clears
        // the view.
        view?.context?.let {
            // One DialogLinkManager is created lazily per helper and reused for later
            // notifications.
            if (dialogManager == null) {
                dialogManager = DialogLinkManager(it)
            }
            // A null tip is shown as empty text.
            val tips = notify.tips ?: ""
            dialogManager!!.showContentOkDialog(
                tips,
                "太棒了",
                true,
                true,
                object : OkDialogListener {
                    override fun onOk() {
                        MLog.info("ParkourContainerPresenter-giftHelper", "showGiftBag")
                        val event = ShowGiftCompoentEventArgs(true).apply {
                            // Without a gift id, the event is posted without setting selectGiftId.
                            notify.giftId?.let {
                                selectGiftId = it.toInt()
                            }
                        }
                        RxBus.getDefault().post(event)
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dialogManager?.dismissDialog()
        showGiftPopNotify?.dispose()
        dialogManager = null
    }
}
