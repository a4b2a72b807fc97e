/*
 * Drives the anchor side of a parkour PK. onCreate closes the lianmai apply switch and remembers
 * whether it was open. setAnchors switches the room into the parkour template, announces the
 * business change, and starts the preview controller and a new anchor component with each anchor's
 * position. onDestroy undoes these steps: it reopens the switch if it had been open, marks the PK
 * stopped, clears the component, posts the reverse template and business events and finishes the
 * controller.
 */
package com.yy.mobile.channelpk.parkour.helper

import com.duowan.mobile.basemedia.utils.AnchorAudienceFunctionChangeEventArgs
import com.duowan.mobile.basemedia.utils.AnchorAudienceFunctionConst
import com.duowan.mobile.livebasebiz.events.IBasicFunctionClient_onLianMaiSwitchChanged_EventArgs
import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCore
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.parkour.AnchorPositionInfo
import com.yy.mobile.channelpk.parkour.AnchorPreviewController
import com.yy.mobile.channelpk.parkour.ParkourAnchorComponent
import com.yy.mobile.channelpk.parkour.ParkourContainerComponent
import com.yy.mobile.channelpk.parkour.ParkourContainerPresenter
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.liveapi.parkourpk.ChangeToParkourPKTemplateArgs
import com.yy.mobile.liveapi.parkourpk.ParkourPkContract
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 主播房管理视频业务相关
 */
class ParKourAnchorVideoHelper : BaseParkourHelper() {
    companion object {
        private const val TAG = "ParKourAnchorVideoHelper"
        private const val PARKOUR_PK="ParkourPk"
    }

    private var anchorPreviewController: AnchorPreviewController? = null
    private var lianMaiSwitchStateBroadCast: Disposable? = null
    /**
     * Whether the switch was open when last checked; repairLianMaiSwitch reopens it on destroy
     * only when this is true.
     */
    private var lastLianMaiSwitchState: Boolean = false

    override fun onCreate(view: ParkourContainerComponent?, presenter: ParkourContainerPresenter?) {
        super.onCreate(view, presenter)
        anchorPreviewController = AnchorPreviewController()
        closeLianMaiSwitch()
    }

    private fun closeLianMaiSwitch() {
        // A missing lianmai core counts as a closed switch. Example: if the switch is open, true
        // is recorded and the switch is closed here. If it is closed, false is recorded and a
        // listener is armed; should the switch later be opened, the listener reruns this method,
        // which records true and closes it again.
        lastLianMaiSwitchState =
            CoreFactory.getCore(ILianMaiCore::class.java)?.isLianMaiApplySwitchOpen() ?: false
        CoreFactory.getCore(ILianMaiCore::class.java)?.let { lianMaiCore ->
            MLog.info(TAG, "close lianMai switch->$lastLianMaiSwitchState")
            if (lastLianMaiSwitchState) {
                lianMaiCore.changeLianMaiSwitch(false)
            } else {
                //已经关闭了连麦开关 注册连麦开关变化监听
                registerLianMaiSwitchChange()
            }
        }
    }

    private fun registerLianMaiSwitchChange() {
        // Disposes any earlier listener so at most one is pending.
        lianMaiSwitchStateBroadCast?.dispose()
        // Only the first switch-change event is taken; closeLianMaiSwitch arms a new listener if
        // the switch is still closed.
        lianMaiSwitchStateBroadCast = RxBus.getDefault().register(
            IBasicFunctionClient_onLianMaiSwitchChanged_EventArgs::class.java
        )
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                MLog.info(TAG, "receive LianMai Switch change")
                closeLianMaiSwitch()
            }, RxUtils.errorConsumer("${TAG}-registerLianMaiSwitchChange"))
    }

    private fun repairLianMaiSwitch() {
        CoreFactory.getCore(ILianMaiCore::class.java)?.let {
            // Leaves the switch closed if it was already closed before the PK.
            if (!lastLianMaiSwitchState) return
            MLog.info(TAG, "open lianMai switch")
            it.changeLianMaiSwitch(true)
        }
    }

    fun setAnchors(
        selfInfo: ParKourProtocol.GameAnchorInfo,
        anchors: MutableList<ParKourProtocol.GameAnchorInfo>,
    ) {
        // Does nothing before onCreate or after onDestroy, when the controller is null.
        anchorPreviewController?.let { controller ->
            MLog.info("ParkourContainerPresenter", "setAnchors")
            //准备跑酷挑战
            controller.onParkourkPrepare()
            val positions = ArrayList<AnchorPositionInfo>()
            anchors.forEach {
                positions.add(convertAnchorInfo(it))
            }
            val parkourAnchorVideoComponent = ParkourAnchorComponent()
            ParkourPkContract.setAnchorParkourPkComponet(parkourAnchorVideoComponent)
            // The template change carries this anchor's own index from selfInfo.
            RxBus.getDefault().post(ChangeToParkourPKTemplateArgs(true, selfInfo.index))
            val businessInfo =
                AnchorAudienceFunctionConst.BusinessInfo(PARKOUR_PK, "欢乐斗酷跑玩法")
            RxBus.getDefault().post(
                AnchorAudienceFunctionChangeEventArgs(
                    businessInfo,
                    190
                )
            )
            // The component receives the positions before the PK is flagged as started and before
            // the controller starts.
            parkourAnchorVideoComponent.onParkourPkStart(positions)
            ParkourPkContract.setParkourPkStarted(true)
            controller.onParkourPkStart(positions)
        }
    }

    private fun convertAnchorInfo(gameAnchorInfo: ParKourProtocol.GameAnchorInfo): AnchorPositionInfo {
        return AnchorPositionInfo(
            gameAnchorInfo.index,
            gameAnchorInfo.uid,
            gameAnchorInfo.topSid,
            gameAnchorInfo.subSid
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.info(TAG, "onParkourPkFinish")
        // The pending switch listener is disposed before the repair; otherwise reopening the
        // switch would trigger it and closeLianMaiSwitch would close the switch again.
        lianMaiSwitchStateBroadCast?.dispose()
        repairLianMaiSwitch()
        ParkourPkContract.setParkourPkStarted(false)
        ParkourPkContract.setAnchorParkourPkComponet(null)
        RxBus.getDefault().post(ChangeToParkourPKTemplateArgs(false, -1))
        val businessInfo =
            AnchorAudienceFunctionConst.BusinessInfo(PARKOUR_PK, "欢乐斗酷跑玩法")
        RxBus.getDefault().post(
            AnchorAudienceFunctionChangeEventArgs(
                businessInfo,
                0
            )
        )
        anchorPreviewController?.onParkourPKFinish()
        // With the controller nulled, any later setAnchors call does nothing.
        anchorPreviewController = null
    }
}
