/*
 * Dialog where an anchor chooses how to start a PK: random match, friends, activity PK, special
 * play, props, records, rank info, the lucky circle track and a parkour match mode switch. The
 * constructor reads launch values from a Bundle, then onCreate asks IChannelPKCore for lucky
 * circle and activity mode data, fills views from the rank anchor config and wires the click
 * handlers. Clicks either call core requests or post events on PluginBus or RxBus. Responses
 * return as bus events through the binder attached in onEventBind, and their handlers update the
 * views. inviteSwitch, matchMode and openStat hold the state that clicks read and responses
 * change.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.entlive.events.IPKWebPopComponentClose_EventArgs
import com.duowan.mobile.livebasebiz.events.WebLuckyZoneComponentEventArgs
import com.google.gson.Gson
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.ChannelPkDisPatcher
import com.yy.mobile.channelpk.ChannelpkDataCenter
import com.yy.mobile.channelpk.HiidoController
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.config.PKConstants
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkDialogShow_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkFriSwitch_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_QueryActivityPkMode_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_StartActivityPkMode_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPk_Lucky_Circle_Entrance_EventArgs
import com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent.PkCommonWebComponent
import com.yy.mobile.channelpk.ui.pknor.ui.PKNoticeDialog
import com.yy.mobile.channelpk.ui.pkrank.ui.RankLevelView
import com.yy.mobile.channelpk.utils.AbTestUtils
import com.yy.mobile.channelpk.utils.PluginUtils
import com.yy.mobile.channelpk.utils.RankLevelUtils
import com.yy.mobile.channelpk.utils.RxViewUtlis
import com.yy.mobile.channelpk.utils.SafeDrawableUtil
import com.yy.mobile.plugin.homepage.ui.utils.dialog.IBaseDialog
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialog
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.ui.dialog.DialogLinkManager
import com.yy.mobile.util.FP
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.activity.YYActivityManager
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.bundleOf
import tv.athena.util.common.ScreenUtils
import tv.athena.util.toast.ToastUtil

/**
 *
 * 说明：PK排位赛发起入口
 */
class PkEntranceDialog : BasePkDialog {

    /**
     * Number of invitable friends, shown by updatePkEntrance. Zero disables the friends icon.
     */
    var totalCount: Int = 0
    /**
     * Only 1 turns the invite switch on at startup. Any other value shows it as off.
     */
    var isOpenFripk: Int = 0
    var specialPlayText: String? = null
    var specialPlayWebUrl: String? = null
    var multiPlayCloseDesc: String? = null
    /**
     * Used as the map key when the random match request attaches pluginStat.
     */
    var multiPlayPluginId: Long? = null
    /**
     * Only "1", after trimming, shows the match mode row. Null, empty or any other value hides it.
     */
    var forceOpen: String? = null
    /**
     * "1" means parkour mode and any other non-null value means normal mode.
     * updateModeSelectSwitch rewrites it, so the random match request always carries the current
     * choice.
     */
    var openStat: String? = null

    /**
     * Holds the activity icon click subscription and is emptied by clear().
     */
    private var mCompositeDisposable = CompositeDisposable()

    /**
     * Mirrors the switch shown on screen. A click requests the opposite state.
     */
    private var inviteSwitch = true

    constructor(context: Context, bundle: Bundle) : super(context, R.style.channelpk_fullwith_dialog) {
        totalCount = bundle.getInt(BUNDLE_TOTAL_COUNT)
        isOpenFripk = bundle.getInt(BUNDLE_IS_OPEN_FRIPK)
        specialPlayText = bundle.getString(BUNDLE_SPECIAL_PLAY_TEXT)
        specialPlayWebUrl = bundle.getString(BUNDLE_SPECIAL_PLAY_WEB_URL)
        multiPlayCloseDesc = bundle.getString(BUNDLE_MULTIPLAYCLOSEDESC)
        forceOpen = bundle.getString(BUNDLE_FORCEOPEN)
        openStat = bundle.getString(BUNDLE_OPENSTAT)
        // Bundle.getLong yields 0 when the key is missing, so multiPlayPluginId is never null
        // after construction.
        multiPlayPluginId = bundle.getLong(BUNDLE_MULTIPLAYPLUGINID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onIPKWebPopComponentClose_EventArgs reapplies the same flags in landscape after a web
        // pop closes.
        if (isLandScape()) {
            window?.decorView?.systemUiVisibility = 5894
        }

        MLog.info(TAG, "reqPKConfig")
        // When the activity is not valid, onCreate stops here: no content view is set, no request
        // is sent and no listener is attached.
        if (!checkActivityValid()) {
            MLog.info(TAG, "reqPKConfig ActivityInvalid....")
            return
        }
        // The answer comes back as ChannelPk_Lucky_Circle_Entrance_EventArgs and is handled in
        // onChannelPkLuckyCircleEntrance.
        CoreFactory.getCore(IChannelPKCore::class.java).pLuckyCircleEntranceInfoReq()
        supportLandScape()
        setContentView(R.layout.layout_pk_nor_select_new)

        var rankDvi = CoreFactory.getCore(IChannelPKCore::class.java).getRankAnchorConfig().division
        var rankPhase = CoreFactory.getCore(IChannelPKCore::class.java).getRankAnchorConfig().phase
        // If either division or phase is -1, the rank row is hidden. INVISIBLE keeps its space in
        // the layout, and no click listener is attached.
        if (rankDvi == -1 || rankPhase == -1) {
            findViewById<LinearLayout>(R.id.ly_rank_star).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly_rank_star).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_rank_star).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    HiidoController.h_0042()
                    val uid = ChannelApi.Factory.get().getCurrentTopMicId()
                    // Opens web component type 3 with the uid of the current top mic appended to
                    // the page address.
                    PluginBus.get().post(ChannelPK_OnWebComponentShow_EventArgs(3, bundleOf("FROM" to 1, "URL" to "https://web.pkhost.example/happy_fight_rank/index.html?anchorUid=$uid")))
                }
            })
            findViewById<RankLevelView>(R.id.rank_level_view).setRankLevelData(rankDvi, rankPhase)
            findViewById<TextView>(R.id.tv_rank_level).text = RankLevelUtils.getRankLevelText(rankDvi)
        }

        var addSeedValue = CoreFactory.getCore(IChannelPKCore::class.java).getRankAnchorConfig().additionGrowth
        // The growth label is shown only when additionGrowth is not empty. For example, "1.5"
        // gives 成长值1.5倍加成.
        if (!FP.empty(addSeedValue)) {
            findViewById<TextView>(R.id.tv_random_match_addition)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_random_match_addition)?.text = "成长值${addSeedValue}倍加成"
        }

        AbTestUtils.skinHit()

        findViewById<ImageView>(R.id.iv_random_match_icon)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The match request is sent only if the logged-in user is mobile-live and the
                // dispatcher exists. The stat call below runs in every case.
                if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive()
                        && ChannelPkDisPatcher.getInstance() != null) {
                    ChannelpkDataCenter.isFromWeb = false
                    //每次发起PK，都应该重置活动标识
                    CoreFactory.getCore(IChannelPKCore::class.java).getChannelPkInfo().isActMode = false

                    var extendInfo: HashMap<Any?, Any?>? = null

                    // extendInfo stays null unless openStat is non-empty. In that case it maps the
                    // plugin id to openStat as JSON. For example, id 0 with openStat "1" becomes
                    // {"0":"1"} under "pluginStat".
                    multiPlayPluginId?.let {
                        if (!TextUtils.isEmpty(openStat)) {
                            val pluginStat = HashMap<Long, String>()
                            pluginStat[it] = openStat!!
                            extendInfo = HashMap()
                            extendInfo!!["pluginStat"] = Gson().toJson(pluginStat)
                        }
                    }

                    ICoreManagerBase.getCore(IChannelPKCore::class.java).reqChannelPKGo(extendInfo)
                }

                // Which stat call fires depends on whether a special play text was passed in.
                if (TextUtils.isEmpty(specialPlayText)) {
                    HiidoController.h_0002()
                } else {
                    HiidoController.h_0056()
                }
            }
        })

        // The back button hides the dialog and closes the channel PK plugin.
        findViewById<ImageView>(R.id.iv_pk_rank_back).setOnClickListener {
            hideDialog()
            PluginUtils.closeChannelPkPlugin()
        }

        // With no special play text the row is removed. Otherwise its help icon opens web
        // component type 6 at specialPlayWebUrl.
        if (TextUtils.isEmpty(specialPlayText)) {
            findViewById<RelativeLayout>(R.id.rl_special_play).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_special_play).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_special_play).text = specialPlayText
            findViewById<ImageView>(R.id.iv_special_play_help).setOnClickListener {
                PluginBus.get().post(ChannelPK_OnWebComponentShow_EventArgs(6, bundleOf("URL" to specialPlayWebUrl)))
            }
        }

        findViewById<ImageView>(R.id.iv_friends_icon)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A friends icon click posts dialog show type 3 only for a mobile-live user.
                // updatePkEntrance disables the icon when the count is 0.
                if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive()) {
                    PluginBus.get().post(ChannelPK_OnPkDialogShow_EventArgs(3, bundleOf()))
                }

                HiidoController.h_0003()
            }
        })

        findViewById<TextView>(R.id.tv_record_entry).setOnClickListener {
            gotoRecordPage()
        }

        findViewById<ImageView>(R.id.iv_track_icon)?.setOnClickListener {
            // The track icon and the apply row do the same thing: both ask for the lucky zone web
            // component and then dismiss this dialog.
            RxBus.getDefault().post(WebLuckyZoneComponentEventArgs(true))
            dismiss()
        }

        findViewById<LinearLayout>(R.id.ly_goto_apply)?.setOnClickListener {
            RxBus.getDefault().post(WebLuckyZoneComponentEventArgs(true))
            dismiss()
        }

        setLayout()

        findViewById<TextView>(R.id.tv_prop_entry).setOnClickListener {
            // The props web component is created on the first click and reused afterwards. Its
            // height in dp is the screen height in landscape and the screen width in portrait,
            // which matches the square root view from setLayout. It is shown only when
            // fragmentManager is not null.
            if (mPropWeb == null) {
                mPropWeb = PkCommonWebComponent()
            }
            mPropWeb?.url = "https://web.pkhost.example/happy_fight_props/index.html"
            fragmentManager?.let {
                if (ChannelpkDataCenter.isLandScape()) {
                    mPropWeb?.height = ScreenUtil.getInstance().px2dip(ScreenUtils.getScreenHeight())
                } else {
                    mPropWeb?.height = ScreenUtil.getInstance().px2dip(ScreenUtils.getScreenWidth())
                }
                mPropWeb?.show(it)
            }
        }

        findViewById<LinearLayout>(R.id.ly_accept_invitation)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sends the opposite of the current state: on sends 0 and off sends 1. The icon
                // changes only after onPCrossPKFriPKSwitchRsp reports result 0.
                val type = if (inviteSwitch) 0 else 1
                CoreFactory.getCore(IChannelPKCore::class.java).reqCrossPKFriPKSwitch(type)
            }
        })

        findViewById<RelativeLayout>(R.id.rly_mode_select)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Turning parkour off goes through a confirmation dialog. Turning it on happens at
                // once.
                if (matchMode == MODE_PARKOUR) {
                    matchModelSelectConfirm()
                } else {
                    setMatchModelSelect(MODE_PARKOUR)
                }
            }
        })
        // Runs after the row listener is set. It applies forceOpen and openStat to the row's
        // visibility and icon.
        initMatchModeSelect()


        findViewById<ImageView>(R.id.iv_pk_rank_help).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                HiidoController.h_0041()
                PluginBus.get().post(ChannelPK_OnWebComponentShow_EventArgs(2, bundleOf("FROM" to 1)))
            }

        })

        ChannelpkDataCenter.pkState = 0
        var config = CoreFactory.getCore(IChannelPKCore::class.java).getRankAnchorConfig()

        // The notice is shown once per notifyID. It appears only when the stored id differs and
        // the title or content is non-empty. The id is saved before showing, so reopening with the
        // same config skips the notice.
        if (PKConstants.getNotifyId() != config.notifyID
                && (!FP.empty(config.notifyTitle) || !FP.empty(config.notifyCont))) {
            val args = Bundle()
            args.putString("args_title", config.notifyTitle)
            args.putString("args_key_content", config.notifyCont)
            args.putString("args_key_url", config.notifyUrl)
            if (checkActivityValid()) {
                PKConstants.setNotifyId(config.notifyID)
                var fragment = PKNoticeDialog()
                fragment.show(fragmentManager, args, "pk_notice_dialog")
                fragment.setOnLookClickListener(object : PKNoticeDialog.OnLookClickListener {
                    override fun onLookClick() {
                        if (checkActivityValid()) {
                            // The activity is checked again at click time, because the notice can
                            // outlive the activity it was shown in.
                            PluginBus.get().post(ChannelPK_OnWebComponentShow_EventArgs(1, bundleOf("URL" to config.notifyUrl, "FROM" to 0)))
                        }
                    }
                })
            }
        }


        // The icon's selected state doubles as the "activity is open" flag. It stays false until
        // onQueryActivityPkModeRsp sets it.
        findViewById<ImageView>(R.id.iv_activity_icon)?.isSelected = false
        //查询活动模式配置
        ICoreManagerBase.getCore(IChannelPKCore::class.java).queryActivityPkMode()
        //活动PK入口点击，500ms内重复点击忽略
        mCompositeDisposable.add(RxViewUtlis.clicks(findViewById<ImageView>(R.id.iv_activity_icon), 500)
                .subscribe({
                    // A selected icon starts activity PK, and the result arrives in
                    // onStartActivityPkModeRsp. Otherwise a "not open yet" toast is shown. Errors
                    // from the click stream are ignored.
                    if (findViewById<ImageView>(R.id.iv_activity_icon).isSelected) {
                        ICoreManagerBase.getCore(IChannelPKCore::class.java).startActivityPk()
                    } else {
                        ToastUtil.showToast("暂未开放，敬请期待", Gravity.BOTTOM, 0, 0, 0)
                    }
                }, {}))

        // Fills the friend count views from the bundle value, for example 120 shows as "99+".
        updatePkEntrance(totalCount)

        updateInviteSwitch(isOpenFripk == 1)
    }

    /**
     * The row is visible only when forceOpen is "1". openStat then picks the icon and matchMode. A
     * null openStat leaves matchMode at its default of MODE_NORMAL.
     */
    private fun initMatchModeSelect() {
        var isVisibleModeSelect = false
        if (!TextUtils.isEmpty(forceOpen)) {
            if ("1" == forceOpen?.trim()) {
                findViewById<RelativeLayout>(R.id.rly_mode_select)?.visibility = View.VISIBLE
                isVisibleModeSelect = true
            }
        }
        if (!isVisibleModeSelect) {
            findViewById<RelativeLayout>(R.id.rly_mode_select)?.visibility = View.GONE
        }
        openStat?.let {
            if ("1" == it.trim()) {
                updateModeSelectSwitch(MODE_PARKOUR)
            } else {
                updateModeSelectSwitch(MODE_NORMAL)
            }
        }
    }

    private fun setLayout() {
        // Posting defers the resize until the root view is attached. The cast requires the root's
        // parent to be a RelativeLayout.
        findViewById<LinearLayout>(R.id.ly_pk_root)?.post(object : Runnable {
            override fun run() {
                val mParams = findViewById<LinearLayout>(R.id.ly_pk_root).layoutParams as RelativeLayout.LayoutParams
                val isLs = ChannelpkDataCenter.isLandScape()
                MLog.info(TAG, "#setLayout isLandScape = %s", isLs)
                // The root is made square from the shorter screen side. For example, in portrait
                // on a 1080-wide screen it becomes 1080 by 1080.
                if (isLs) {
                    mParams.width = ScreenUtils.getScreenHeight()
                    mParams.height = ScreenUtils.getScreenHeight()
                } else {
                    mParams.width = ScreenUtils.getScreenWidth()
                    mParams.height = ScreenUtils.getScreenWidth()
                }
                findViewById<LinearLayout>(R.id.ly_pk_root)?.layoutParams = mParams
            }
        })

    }

    private fun gotoRecordPage() {
        // Opens web component type 4 and records a stat event.
        PluginBus.get().post(ChannelPK_OnWebComponentShow_EventArgs(4, bundleOf("FROM" to 1)))
        HiidoController.h_0012()
    }


    /**
     * Holds MODE_NORMAL or MODE_PARKOUR and starts at 0, which is MODE_NORMAL. It changes only
     * through updateModeSelectSwitch.
     */
    private var matchMode = 0

    private var mPropWeb: PkCommonWebComponent? = null

    /**
     * Replaced each time the parkour confirmation opens.
     */
    private var dialogLinkManager: DialogLinkManager? = null

    /**
     * Created on the first onEventBind and reused by later binds.
     */
    private var mEventBinder: EventBinder? = null

    override fun clear() {
        // CompositeDisposable.clear disposes the current subscriptions but leaves the container
        // usable for new ones.
        mCompositeDisposable.clear()
    }

    private fun updateInviteSwitch(isOpen: Boolean) {
        // Stores the new state before changing the icon, so the next invite click sends the
        // opposite type.
        inviteSwitch = isOpen
        if (isOpen) {
            findViewById<ImageView>(R.id.iv_accept_invitation)?.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.accept_invitation_seleted))
        } else {
            findViewById<ImageView>(R.id.iv_accept_invitation)?.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.accept_invitation_unseleted))
        }
    }

    private fun updateModeSelectSwitch(matchMode: Int) {
        // matchMode and openStat are kept in step: normal sets "0" and parkour sets "1". Any other
        // value changes matchMode only.
        this.matchMode = matchMode
        when (matchMode) {
            MODE_NORMAL -> {
                openStat = "0"
                findViewById<ImageView>(R.id.iv_mode_select)?.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.accept_invitation_unseleted))
            }
            MODE_PARKOUR -> {
                openStat = "1"
                findViewById<ImageView>(R.id.iv_mode_select)?.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.accept_invitation_seleted))
            }
        }
    }

    private fun matchModelSelectConfirm() {
        MLog.info(TAG, "#matchModelSelectConfirm")
        // Any earlier confirmation is dismissed, and a new manager is bound to the current
        // activity. Its isDialogShowing check therefore applies to the fresh manager.
        dialogLinkManager?.dismissDialog()
        dialogLinkManager = DialogLinkManager(YYActivityManager.getCurrentActivity<Activity>())
        var desc = "确定禁止匹配【跑酷玩法】吗？"
        // A non-empty multiPlayCloseDesc from the bundle replaces the default question.
        if (!TextUtils.isEmpty(multiPlayCloseDesc)) {
            desc = multiPlayCloseDesc!!
        }
        dialogLinkManager?.let {
            if (!it.isDialogShowing) {
                val dialog = OkCancelDialog(desc, "禁止匹配", "取消",
                        false, object : OkCancelDialogListener {
                    override fun onOk() {
                        // Only OK switches back to normal mode. Cancel leaves parkour on.
                        updateModeSelectSwitch(MODE_NORMAL)
                    }

                    override fun onCancel() {

                    }

                })
                it.showDialog(dialog as IBaseDialog)
            }
        }
    }

    private fun setMatchModelSelect(matchMode: Int) {
        MLog.info(TAG, "#setMatchModelSelect matchMode:$matchMode")
        updateModeSelectSwitch(matchMode)
    }

    private fun updatePkEntrance(num: Int) {
        // Counts above 99 are shown as "99+", but the sentence below always uses the exact number.
        val numstr = if (num > 99) "99+" else "$num"
        findViewById<TextView>(R.id.tv_friends_count)?.setText(numstr)
        val invitedDesSb = StringBuilder()
        invitedDesSb.append(num)
        invitedDesSb.append("位好友可邀请")
        findViewById<TextView>(R.id.tv_invited_friends)?.text = invitedDesSb.toString()
        // With zero friends the icon can be neither clicked nor used, so its listener never fires.
        findViewById<ImageView>(R.id.iv_friends_icon)?.isEnabled = num > 0
        findViewById<ImageView>(R.id.iv_friends_icon)?.isClickable = num > 0
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and bound with this dialog as its target.
        if (mEventBinder == null) {
            mEventBinder = `PkEntranceDialog$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Releases the bus subscriptions through the same binder that bindEvent used.
        mEventBinder?.unBindEvent()
    }

    @BusEvent(sync = true)
    fun onIPKWebPopComponentClose_EventArgs(args: IPKWebPopComponentClose_EventArgs) {
        MLog.info(TAG, "#onIPKWebPopComponentClose_EventArgs")
        // Restores the landscape window flags that onCreate set, after a web pop has closed.
        if (isLandScape()) {
            window?.decorView?.systemUiVisibility = 5894
        }
    }

    /**
     * 设置自动接受好友PK邀请成功回调
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk")
    fun onPCrossPKFriPKSwitchRsp(eventArgs: ChannelPK_OnPkFriSwitch_EventArgs) {
        // Result 0 means the switch was applied, and m_type 1 means invites are now accepted. On
        // failure inviteSwitch keeps its previous value.
        if (eventArgs.getResult() == 0) {
            updateInviteSwitch(eventArgs.getM_type() == 1)
            if (eventArgs.getM_type() == 1) {
                showTips("您将会收到来自好友的欢乐斗邀请")
            } else {
                showTips("您将不会再接收到来自好友的欢乐斗邀请")
            }
        } else {
            showTips("设置失败")
        }
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk")
    fun onQueryActivityPkModeRsp(eventArgs: ChannelPK_QueryActivityPkMode_EventArgs) {
        // A non-zero result changes nothing and is only logged. With result 0, isOpen "1" selects
        // the icon. Title and bonus are applied only when non-null, and the bonus is also stored
        // as actAdditionGrowth for the core.
        if (eventArgs.getResult() == 0) {
            findViewById<ImageView>(R.id.iv_activity_icon).isSelected = "1" == eventArgs.isOpen()
            if (findViewById<ImageView>(R.id.iv_activity_icon).isSelected) {
                if (eventArgs.getTitle() != null) findViewById<TextView>(R.id.tv_activity_title)?.text = eventArgs.getTitle()
                if (eventArgs.getBonusRule() != null) {
                    findViewById<TextView>(R.id.tv_activity_addition)?.text = "成长值${eventArgs.getBonusRule()}倍加成"
                    CoreFactory.getCore(IChannelPKCore::class.java).getChannelPkInfo()?.apply {
                        actAdditionGrowth = eventArgs.getBonusRule()
                    }
                }
            } else {
                // When the activity is closed, fixed placeholder texts are shown instead of server
                // values.
                findViewById<TextView>(R.id.tv_activity_title)?.text = "活动暂未开始"
                findViewById<TextView>(R.id.tv_activity_addition)?.text = "成长值1.2倍加成"
            }

        }
        MLog.info(TAG, "onQueryActivityPkModeRsp" + eventArgs);
    }


    @BusEvent(busType = 1, busName = "plugin_channelpk")
    fun onStartActivityPkModeRsp(eventArgs: ChannelPK_StartActivityPkMode_EventArgs) {
        // On success, and only for a mobile-live user with a dispatcher, the PK is marked as
        // activity mode and dialog type 2 is opened. The random match click resets this flag.
        if (eventArgs.getResult() == 0) {
            if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive()
                    && ChannelPkDisPatcher.getInstance() != null) {
                //标记为活动模式PK
                CoreFactory.getCore(IChannelPKCore::class.java).getChannelPkInfo().isActMode = true
                PluginBus.get().post(ChannelPK_OnPkDialogShow_EventArgs(2, bundleOf()))
            }
        } else if(eventArgs.getErrCode() != null){
            val dialog = DialogLinkManager(mContext)
            dialog.showOkDisDialog("提示", eventArgs.getErrCode(), "确定", true, true, object : DialogLinkManager.OkExitDialogListener {
                override fun onExit() {
                    dialog.dismissDialog()
                }

                override fun onCancel() {
                    dialog.dismissDialog()
                }

                override fun onOk() {
                    dialog.dismissDialog()
                }

                override fun onMessageClick() {
                    dialog.dismissDialog()
                }
            })
        }
        MLog.info(TAG, "onStartActivityPkModeRsp " + eventArgs);
    }


    @BusEvent(busType = 1, busName = "plugin_channelpk")
    fun onChannelPkLuckyCircleEntrance(args: ChannelPk_Lucky_Circle_Entrance_EventArgs) {
        MLog.info(TAG, "#onChannelPkLuckyCircleEntrance %s", args.getRsp().toString())
        // A null response is ignored, and only result 0 updates the track views.
        args.getRsp()?.apply {
            if (result.toInt() == 0) {
                // An empty reward hides the prize line. An empty signInfo blanks the sign text.
                if (reward.isNullOrEmpty()) findViewById<TextView>(R.id.tv_track_desc)?.visibility = View.GONE
                else {
                    findViewById<TextView>(R.id.tv_track_desc)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_track_desc)?.text = "今日奖品：${reward}"
                }

                if (signInfo.isNullOrEmpty()) findViewById<TextView>(R.id.tv_track_sign)?.text = ""
                else {
                    findViewById<TextView>(R.id.tv_track_sign)?.text = signInfo
                }

                // The sign badge shows only when extendInfo has "isSignup" set to "1". A missing
                // map or key hides it.
                if ("1" == extendInfo?.get("isSignup")) {
                    findViewById<ImageView>(R.id.iv_track_sign)?.visibility = View.VISIBLE;
                } else {
                    findViewById<ImageView>(R.id.iv_track_sign)?.visibility = View.GONE;
                }
            }
        }
    }

    /**
     * Bundle keys read by the constructor and the two match mode values used by matchMode and
     * openStat.
     */
    companion object {
        const val BUNDLE_TOTAL_COUNT = "BUNDLE_TOTAL_COUNT"
        const val BUNDLE_IS_OPEN_FRIPK = "BUNDLE_IS_OPEN_FRIPK"
        const val BUNDLE_SPECIAL_PLAY_TEXT = "BUNDLE_SPECIAL_PLAY_TEXT"
        const val BUNDLE_SPECIAL_PLAY_WEB_URL = "BUNDLE_SPECIAL_PLAY_WEB_URL"

        const val BUNDLE_MULTIPLAYCLOSEDESC = "BUNDLE_MULTIPLAYCLOSEDESC"
        const val BUNDLE_FORCEOPEN = "BUNDLE_FORCEOPEN"
        const val BUNDLE_OPENSTAT = "BUNDLE_OPENSTAT"
        const val BUNDLE_MULTIPLAYPLUGINID = "BUNDLE_MULTIPLAYPLUGINID"

        /**
         * 正常的斗唱
         */
        const val MODE_NORMAL = 0
        /**
         * 跑酷玩法
         */
        const val MODE_PARKOUR = 1
    }
}
