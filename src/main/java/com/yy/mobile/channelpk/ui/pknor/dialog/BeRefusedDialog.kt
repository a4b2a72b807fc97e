/*
 * Shows a refusal message read from the bundle under BUNDLE_TIP and a short countdown, after
 * stopping the dispatcher's countdown and removing its radar. When the count runs out, or when the
 * invite button is pressed, a live user gets ChannelPK_OnPkDialogShow_EventArgs with code 3 posted
 * on the plugin bus. Neither path hides this dialog itself.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yy.mobile.channelpk.ChannelPkDisPatcher
import com.yy.mobile.channelpk.HiidoController
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkDialogShow_EventArgs
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.mobilelive.IMobileLiveCore
import org.jetbrains.anko.bundleOf

/**
 * <p>
 *     拒绝dialog
 */
class BeRefusedDialog(context: Context, bundle: Bundle) : BasePkDialog(context, R.style.channelpk_fullwith_dialog) {

    var tips: String = bundle.getString(BUNDLE_TIP)
    private var mCountDown = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLog.info(TAG, "showBeRefusedDialog")
        val isValid = checkActivityValid()
        if (!isValid) {
            MLog.info(TAG, "intoInviting ActivityInvalid....");
            return;
        }

        if (mContext != null) {
            ChannelPkDisPatcher.getInstance().stopCountDown()
            ChannelPkDisPatcher.getInstance().removeRadar()
        }
        supportLandScape()

        setContentView(R.layout.layout_pk_nor_be_refused)
        (findViewById<View>(R.id.refuse_tips) as TextView).text = tips

        // Removing the runnable first keeps the timeout from posting the same event a second time.
        findViewById<TextView>(R.id.invite_button).setOnClickListener {
            mHandler?.removeCallbacks(beRefuseRunnable)
            val isLianMai = CoreFactory.getCore(IMobileLiveCore::class.java)!!.isLoginUserMobileLive
            if (isLianMai!!) {
                PluginBus.get().post(ChannelPK_OnPkDialogShow_EventArgs(3, bundleOf()))
            }
            HiidoController.h_0009()
        }

        // Starting at 5, the ticks show 4 down to 0. The tick after that, about 6 seconds in,
        // posts the event and stops re-posting.
        mCountDown = 5
        mHandler?.removeCallbacks(beRefuseRunnable)
        mHandler?.postDelayed(beRefuseRunnable, 1000)
    }

    private val beRefuseRunnable = object : Runnable {

        override fun run() {

            mCountDown--

            if (mCountDown >= 0) {
                mHandler?.postDelayed(this, 1000)
                updateCountDown()
            } else {

                val isLianMai = CoreFactory.getCore(IMobileLiveCore::class.java)!!.isLoginUserMobileLive
                if (isLianMai!!) {
                    PluginBus.get().post(ChannelPK_OnPkDialogShow_EventArgs(3, bundleOf()))
                }
            }
        }
    }

    private fun updateCountDown() {
        val countDonwView = findViewById<TextView>(R.id.count_down)
        countDonwView?.text = "$mCountDown" + ""
    }


    /**
     * Resets the count to 15, although onCreate sets its own starting value of 5 before the
     * countdown begins.
     */
    override fun clear() {
        mCountDown = 15
        if (beRefuseRunnable != null)
            mHandler?.removeCallbacks(beRefuseRunnable)
    }

    companion object {
        const val BUNDLE_TIP = "BUNDLE_TIP"
    }

}
