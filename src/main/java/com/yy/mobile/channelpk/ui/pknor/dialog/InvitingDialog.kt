/*
 * Shows the waiting screen while a PK invitation is pending, with a looping animation, a countdown
 * and two avatars. onCreate seeds ChannelPkDisPatcher's countdown from the PK info's remaining
 * seconds. The countdown values come back as ChannelPK_OnInviteCountDown_EventArgs, which
 * InvitingDialogEventBinder delivers to updateCountDown. The first avatar uses the logged-in
 * user's cached info; on a cache miss a detail request is sent, and showAnchorPicInInviting fills
 * the image when the reply event arrives. Tapping the background swaps the dialog for a radar
 * whose tap posts a dialog-show event with type 7.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.ChannelPkDisPatcher
import com.yy.mobile.channelpk.ChannelpkDataCenter
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnInviteCountDown_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkDialogShow_EventArgs
import com.yy.mobile.image.CircleCompatImageView
import com.yy.mobile.plugin.main.events.IUserClient_onRequestDetailUserInfo_EventArgs
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.user.IUserCore
import org.jetbrains.anko.bundleOf

class InvitingDialog(context: Context, bundle: Bundle) : BasePkDialog(context, R.style.channelpk_fullwith_dialog) {
    private var mInviteGif: ImageView? = null
    private var countDonwView: TextView? = null
    /**
     * Created once in onEventBind and reused across later bind and unbind calls.
     */
    private var mEventBinder: InvitingDialogEventBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLog.info(TAG, "showInvitingDialog")
        if (!checkActivityValid()) {
            MLog.info(TAG, "intoInviting ActivityInvalid....")
            return
        }
        supportLandScape()
        setContentView(R.layout.layout_pk_nor_inviting)
        mInviteGif = findViewById(R.id.invite_gif) as ImageView
        showMusicGif(mInviteGif)
        countDonwView = findViewById(R.id.count_down) as TextView
        var countDown = CoreFactory.getCore<IChannelPKCore>(IChannelPKCore::class.java).channelPkInfo.iv_left_sec
        // Starts the countdown from the current remaining seconds. The TextView changes only on
        // later bus events, so it keeps its layout text until the first one arrives.
        ChannelPkDisPatcher.getInstance().startCountDown(countDown)
        findViewById<View>(R.id.root_view).setOnClickListener { v ->
            if (mContext != null && ChannelPkDisPatcher.getInstance() != null) {
                hideDialog()
                ChannelPkDisPatcher.getInstance().addRadar(mContext!!, {

                    PluginBus.get().post(ChannelPK_OnPkDialogShow_EventArgs(7, bundleOf()))
                    ChannelPkDisPatcher.getInstance().removeRadar()
                })
            }
        }
        var anchorLog= findViewById(R.id.anchor_logo) as CircleCompatImageView
        var view= findViewById(R.id.user_logo) as CircleCompatImageView
        // Both avatars use the default portrait as a placeholder while their URLs load.
        mContext?.let { Glide.with(it).load(getAnchorHeadUrl()).apply(RequestOptions().placeholder(R.drawable.default_portrait)).into(anchorLog) }
        mContext?.let { Glide.with(it).load(getUserHeadUrl()).apply(RequestOptions().placeholder(R.drawable.default_portrait)).into(view) }
    }

    /**
     * Looks up the logged-in uid in the user core's cache. On a miss it returns an empty string
     * and requests the details, whose reply event is handled by showAnchorPicInInviting.
     */
    private fun getAnchorHeadUrl():String{
        var anchor_url:String=""
        var pic = ICoreManagerBase.getCore(IUserCore::class.java).getCacheUserInfoByUid(LoginUtil.getUid())
        if(pic!=null){
            anchor_url=pic.iconUrl_100_100
        }else{
            ICoreManagerBase.getCore(IUserCore::class.java).requestDetailUserInfo(LoginUtil.getUid(),false)
        }
        return anchor_url
    }

    /**
     * Reads pic from ChannelpkDataCenter.currntInfo, or returns an empty string when that is null.
     */
    private fun getUserHeadUrl():String{
        var info= ChannelpkDataCenter.currntInfo
        var user_url:String=""
        if(info!=null){
            user_url=info.pic
        }
        return  user_url
    }

    /**
     * Called through InvitingDialogEventBinder for each countdown event. For example, a countDown
     * of 8 sets the text to 8. The ?. call skips the update when onCreate returned early and the
     * view was never bound.
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk", sync = false)
    fun updateCountDown(eventArgs: ChannelPK_OnInviteCountDown_EventArgs) {
        countDonwView?.apply {
            text = eventArgs.countDown.toString() + ""
        }
    }

    /**
     * Starts the image's drawable only when it is an AnimationDrawable, and switches it to loop
     * instead of playing once. Any other drawable is left alone.
     */
    private fun showMusicGif(mInviteGif: ImageView?) {
        if(mInviteGif!=null){
            if(mInviteGif?.drawable!=null){
                if((mInviteGif.drawable is AnimationDrawable)){
                    (mInviteGif.drawable as AnimationDrawable).isOneShot=false
                    (mInviteGif.drawable as AnimationDrawable).start()
                }
            }
        }
    }

    /**
     * Stops the same AnimationDrawable and is called from clear.
     */
    private fun hideMusicGif(mInviteGif: ImageView?) {
        if(mInviteGif!=null){
            if(mInviteGif?.drawable!=null){
                if((mInviteGif.drawable is AnimationDrawable)){
                    (mInviteGif.drawable as AnimationDrawable).stop()
                }
            }
        }
    }
    @BusEvent
    fun showAnchorPicInInviting(busEventArgs: IUserClient_onRequestDetailUserInfo_EventArgs) {
        var uid= busEventArgs.userId
        var  info= busEventArgs.info
        // The detail request was made for the logged-in uid, so replies for any other uid, or
        // replies with null info, are ignored.
        if(info!=null&&uid==LoginUtil.getUid()){
            var anchorLog= findViewById(R.id.anchor_logo) as CircleCompatImageView?
            if(isShowing&&anchorLog!=null){
                mContext?.let { Glide.with(it).load(info.iconUrl_100_100).apply(RequestOptions().placeholder(R.drawable.default_portrait)).into(anchorLog) }
            }
        }
    }

    /**
     * Stops the looping invite animation.
     */
    override fun clear() {
        hideMusicGif(mInviteGif)
    }

    /**
     * Runs the base binding first, then binds this dialog to the binder's bus subscriptions.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = InvitingDialogEventBinder()
        }
        mEventBinder?.bindEvent(this)
    }

    /**
     * Unbinds only if a binder was created; the instance is kept for a later bind.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        if (mEventBinder != null) {
            mEventBinder?.unBindEvent()
        }
    }
}
