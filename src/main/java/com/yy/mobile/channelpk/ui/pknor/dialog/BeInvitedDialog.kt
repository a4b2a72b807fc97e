/*
 * Shows an incoming PK invitation with the inviter's avatar and name, and a refuse button that
 * counts down the seconds left to answer. The inviter data comes from the channel PK core's
 * current info. Accepting or refusing sends the matching request when the user is live, then hides
 * the dialog. A runnable re-posts itself every second on mHandler to update the label, and when
 * the count drops below zero it hides the dialog and closes the PK plugin. Both buttons and clear
 * remove that runnable, so no tick fires after the dialog closes.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCore
import com.yy.mobile.channelpk.ChannelpkDataCenter
import com.yy.mobile.channelpk.HiidoController
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs
import com.yy.mobile.channelpk.utils.LianMaiUtils
import com.yy.mobile.channelpk.utils.PluginUtils
import com.yy.mobile.image.CircleImageView
import com.yy.mobile.imageloader.ImageLoader
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore
import org.jetbrains.anko.bundleOf

/**
 * <p>
 *     被邀请连麦
 */
class BeInvitedDialog(context: Context, bundle: Bundle) : BasePkDialog(context, R.style.channelpk_fullwith_dialog) {
    /**
     * Seconds left before the invitation lapses; onCreate replaces this with iv_left_sec.
     */
    private var mCountDown = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLog.info(TAG, "showBeInvitedDialog");
        val isValid = checkActivityValid()
        // When invalid, no layout is set and no countdown starts.
        if (!isValid) {
            MLog.info(TAG, "intoInviting ActivityInvalid....");
            return
        }
        setContentView(R.layout.layout_pk_nor_be_invited)

        val userPic = findViewById<CircleImageView>(R.id.pic)
        val nameText = findViewById<TextView>(R.id.name)
        val head_url = CoreFactory.getCore(IChannelPKCore::class.java)!!.getChannelPkInfo().iv_head_url
        ImageLoader.loadImage(userPic, head_url, R.drawable.default_portrait)
        nameText.text = CoreFactory.getCore(IChannelPKCore::class.java)!!.getChannelPkInfo().iv_name ?: ""

        val countdown = CoreFactory.getCore(IChannelPKCore::class.java)!!.getChannelPkInfo().iv_left_sec
        val countDonwView = findViewById<TextView>(R.id.btn_cancel)
        countDonwView.text = "拒绝($countdown)"

        // Removing the runnable here guards against a pending tick later closing the plugin after
        // the user has accepted.
        findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            acceptInvite()
            hideDialog()
            mHandler?.removeCallbacks(beInviteRunnable)
            HiidoController.h_0011()
        }

        // The refusal reaches the server only for a live user, but the plugin is closed in every
        // case.
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            val isLianMai = CoreFactory.getCore(IMobileLiveCore::class.java)!!.isLoginUserMobileLive
            if (isLianMai!!) {
                ICoreManagerBase.getCore(IChannelPKCore::class.java)!!
                        .reqChannelPKRefuse(ICoreManagerBase.getCore(IChannelPKCore::class.java)!!.getChannelPkInfo().iv_uid)
            }
            hideDialog()
            MLog.info(TAG, "btn_cancel  closePlugin")
            PluginUtils.closeChannelPkPlugin()

            mHandler?.removeCallbacks(beInviteRunnable)
            HiidoController.h_0010()
        }
        // With an iv_left_sec of 15, the label starts at 拒绝(15) and the ticks show 14 down to 0.
        // The next tick, about 16 seconds in, hides the dialog.
        mCountDown = countdown
        mHandler?.removeCallbacks(beInviteRunnable)
        mHandler?.postDelayed(beInviteRunnable, 1000)

        PluginBus.get().post(ChannelPK_OnWebComponentShow_EventArgs(66, bundleOf()))
    }

    override fun clear() {
        if (beInviteRunnable != null)
            mHandler?.removeCallbacks(beInviteRunnable)
    }

    private val beInviteRunnable = object : Runnable {

        override fun run() {

            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "beInviteRunnable")
            }
            mCountDown--

            if (mCountDown >= 0) {
                mHandler?.postDelayed(this, 1000)
                val countDonwView = findViewById<TextView>(R.id.btn_cancel)
                // The safe call keeps a tick from failing if the view is not found.
                countDonwView?.text = "拒绝($mCountDown)"
            } else {
                hideDialog()
                MLog.info(TAG, "beInviteRunnable closePlugin")

                PluginUtils.closeChannelPkPlugin()
            }
        }
    }

    /**
     * Acts only for a live user. If the link-mic state is neither 1 nor 2, it sets pkState to 6
     * and sends an accept for the inviter's uid. Otherwise it shows a tip and closes link-mic
     * without sending an accept.
     */
    fun acceptInvite() {
        val isLianMai = CoreFactory.getCore(IMobileLiveCore::class.java)!!.isLoginUserMobileLive
        if (isLianMai!!) {
            if (CoreFactory.getCore(ILianMaiCore::class.java)!!.getCurrentLianMaiState() != 2
                    && CoreFactory.getCore(ILianMaiCore::class.java)!!.getCurrentLianMaiState() != 1) {
                MLog.info(TAG, "directPKAccept")
                ChannelpkDataCenter.pkState = 6
                ICoreManagerBase.getCore(IChannelPKCore::class.java)!!
                        .reqChannelPKAccept(ICoreManagerBase.getCore(IChannelPKCore::class.java)!!.getChannelPkInfo().iv_uid)
                return
            }
            showTips("正在关闭连麦")
            LianMaiUtils.closeLianMai()
        }
    }
}
