/*
 * Builds and drives the grab-bear PK screen: it inflates the layout, finds every view in initView,
 * implements IPkGrabBearView and hands itself to a PkGrabBearPresenter created in onViewCreated.
 * Card state lives in three lists: four left and four right BearCardViewOwn side cards, and
 * mMidCardList, the one to three middle cards whose first entry moves next. Moving a card
 * snapshots that middle card into an ImageView overlay in grabBearContainer, scales it up and
 * flies it onto the target side card, then removes it and pops the side card in, sometimes
 * flipping it. onDestroy stops the presenter, cancels the container animations, dismisses popups
 * and clears the lists.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.duowan.mobile.basemedia.utils.ScreenRotationUtils
import com.duowan.mobile.entlive.events.RotateViewShowEventArgs
import com.opensource.svgaplayer.SVGAImageView
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.ChannelpkDataCenter
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearInfo
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearRoundInfo
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.module.grabbear.view.AnimListener
import com.yy.mobile.channelpk.ui.module.grabbear.view.BearCardView
import com.yy.mobile.channelpk.ui.module.grabbear.view.BearCardViewOwn
import com.yy.mobile.channelpk.ui.module.grabbear.view.BearProgressView
import com.yy.mobile.channelpk.ui.module.grabbear.view.PKBearVisibleTipView
import com.yy.mobile.channelpk.ui.module.grabbear.view.PkBearBoxView
import com.yy.mobile.channelpk.ui.module.grabbear.view.PkBearResultView
import com.yy.mobile.channelpk.ui.view.FixOrientationLinearLayout
import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityCheckUtils
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog

private const val TAG = "欢乐斗-抓熊-PkGrabBearModule"

/**
 * @ Des: 欢乐斗 抓熊页面容器
 * @
 */

class PkGrabBearModule : LayoutModule(), IPkGrabBearView {

    /**
     * Created once in onViewCreated with this module, then destroyed and set to null in onDestroy.
     */
    private var presenter: PkGrabBearPresenter? = null

    //右上角的房间折叠展开的view非主播
    private var switchView :ImageView? = null

    //包含页面全部内容的view主播副播都有
    internal var grabBearContainer : ViewGroup?= null

    /**
     * Hosts for the SVGA effect views, which are added to them on first request.
     */
    private var leftCardsContainer : FrameLayout?= null
    private var rightCardsContainer : FrameLayout?= null

    /**
     * Created lazily by the effect-view getters and reused after that.
     */
    private var leftCardsEffectView : SVGAImageView?= null
    private var rightCardsEffectView : SVGAImageView?= null

    /**
     * Sized from card totals in setLeftRightCards and showResult, and set to 0 on reset.
     */
    private var leftCardsBox : PkBearBoxView?= null
    private var rightCardsBox : PkBearBoxView?= null

    /**
     * Made visible only by showResult; setPrepareViews and hideResult hide it.
     */
    private var resultView : PkBearResultView ?= null

    //玩法介绍webView
    private var ruleComponent : PKWebPopComponent ?= null

    //选择卡片dialog
    private var chooseCardComponent : PkGrabBearChooseComponent ?= null

    //副播等待状态中间
    private var mPrepareIv : ImageView?= null

    //轮次 轮次good luc文案
    private var mGameRoundTv : TextView?= null
    /**
     * Rotates the messages that showLoopMsg builds, changing every 3 s once it holds more than
     * one.
     */
    private var mMsgVf :ViewFlipper ?= null

    //选择哪张卡中间
    private var mSelectIv : ImageView?= null
    /**
     * Row that holds the three middle cards; its x and y become the start margins of the flying
     * overlay.
     */
    private var mLayoutCards : LinearLayout?= null
    private var mCardFirst : BearCardView?= null
    private var mCardSecond : BearCardView?= null
    private var mCardThird : BearCardView?= null

    //左右两边卡面
    private var mCardOwnLeft1 : BearCardViewOwn ?= null
    private var mCardOwnLeft2 : BearCardViewOwn ?= null
    private var mCardOwnLeft3 : BearCardViewOwn ?= null
    private var mCardOwnLeft4 : BearCardViewOwn ?= null

    private var mCardOwnRight1 : BearCardViewOwn ?= null
    private var mCardOwnRight2 : BearCardViewOwn ?= null
    private var mCardOwnRight3 : BearCardViewOwn ?= null
    private var mCardOwnRight4 : BearCardViewOwn ?= null

    //可见标识
    private var mVisibleTip2 : PKBearVisibleTipView?= null
    private var mVisibleTip3 : PKBearVisibleTipView?= null
    private var mVisibleTip1 : PKBearVisibleTipView?= null

    private var mGiftNumPb : ProgressBar ?= null

    //人气熊era bar两边的数字
    private var mGiftNumTvLeft : TextView ?= null
    private var mGiftNumTvRight : TextView ?= null

    /**
     * Filled in initView in layout order, so index 0 is card_left_1; the index in
     * setLeftRightCards and onCardChange picks from this order.
     */
    private val mLeftCardList = mutableListOf<BearCardViewOwn?>()
    private val mRightCardList = mutableListOf<BearCardViewOwn?>()

    //中间三个卡片的列表
    internal val mMidCardList = mutableListOf<BearCardView?>()

    /**
     * Has no key 3, so get(3) returns null and the ?. calls skip the fourth card.
     */
    private val mVisibleTipsList = SparseArray<PKBearVisibleTipView>()

    //倒计时进度条
    private var mTimerView : BearProgressView ?= null

    /**
     * Set only in switchPortrait for an anchor in landscape and never cleared here, so the root
     * stays GONE for the rest of the module's life.
     */
    private var isAnchorLandscape : Boolean = false

    /**
     * Inflating with attachToRoot true returns container itself, not the inflated layout.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(onGetLayoutResId(), container, true)
    }

    override fun onViewAttach(): Int {
        return R.id.module_pk_mutex_module_root
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_grabbear_root
    }

    /**
     * initView runs before presenter?.onCreate(), so every view field is assigned when the
     * presenter starts; a presenter left from an earlier call is reused, not replaced.
     */
    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        view?.findViewById<FixOrientationLinearLayout>(R.id.pkGrabBearRoot)?.setOrientationChangedListener(object :
                FixOrientationLinearLayout.OnOrientationChangedListener {
            override fun onOrientationChanged(isLandscape: Boolean) {
                MLog.info(TAG, "onOrientationChanged isLandscape:$isLandscape")
                // Only a change to landscape acts; turning back to portrait is just logged.
                if (isLandscape) {
                    switchPortrait(isLandscape)
                }
            }
        })
        switchPortrait(isLandScape())
        initView(view)
        if (presenter == null){
            presenter = PkGrabBearPresenter(this)
        }
        presenter?.onCreate()
    }

    /**
     * The rotate button is hidden on every call, portrait included. In landscape an anchor hides
     * the whole root and marks isAnchorLandscape, while everyone else is forced back to portrait;
     * with no activity nothing past the first step happens.
     */
    private fun switchPortrait(landscape: Boolean) {
        hideRotateBtn()
        if(false == landscape) return
        MLog.info(TAG, "switchPortrait")
        getActivity()?.apply {
            // 主播收起横屏布局
            if (ChannelpkDataCenter.isAnchor) {
                isAnchorLandscape = true
                mRootView?.visibility = View.GONE
            } else {
                ScreenRotationUtils.setScreenPortrait(this)
            }
        }
    }


    private fun hideRotateBtn() {
        // Posted on the global RxBus; onDestroy posts the same event type with different
        // arguments.
        val event = RotateViewShowEventArgs(true, false)
        RxBus.getDefault().post(event)
    }

    private fun initView(rootView: View?) {
        if (null == rootView) return
        // The root starts hidden; only setRootVisibility shows it.
        mRootView.visibility = View.GONE
        grabBearContainer = rootView.findViewById(R.id.pk_grab_bear_container)
        //拦截点击，避免穿透到下层
        grabBearContainer?.setOnClickListener { }

        leftCardsContainer = rootView.findViewById<FrameLayout>(R.id.pk_left_bear_container)
        rightCardsContainer = rootView.findViewById<FrameLayout>(R.id.pk_right_bear_container)
        leftCardsBox = rootView.findViewById<PkBearBoxView>(R.id.pk_left_bear_box)
        rightCardsBox = rootView.findViewById<PkBearBoxView>(R.id.pk_right_bear_box)

        switchView = rootView.findViewById(R.id.pk_grab_bear_switch)
        // The toggle reads the container's visibility. A hide keeps it VISIBLE until its animation
        // ends, so a second tap during a hide restarts the hide; a show sets VISIBLE at once, so a
        // tap during a show hides again.
        switchView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (grabBearContainer?.visibility == View.VISIBLE) {
                    PkGrabBearPresenter.sendHiidoStatistic("0001")
                    animHideContainer()
                }else{
                    PkGrabBearPresenter.sendHiidoStatistic("0002")
                    animShowContainer()
                }
            }
        })

        rootView.findViewById<View>(R.id.layout_title).let {
            it.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    showRuleWebComponent()
                }

            })
        }

        //副播等待状态图标
        mPrepareIv = mRootView.findViewById(R.id.pk_grab_bear_prepare)
        //轮次文案
        mGameRoundTv = mRootView.findViewById(R.id.tv_game_title)
        mMsgVf = mRootView.findViewById(R.id.vf_msg)
        mMsgVf?.flipInterval = 3000
        //倒计时进度条
        mTimerView = mRootView.findViewById(R.id.pv_time)
        //选择哪张卡页面
        mCardFirst = mRootView.findViewById(R.id.iv_first_card)
        mCardSecond = mRootView.findViewById(R.id.iv_second_card)
        mCardThird = mRootView.findViewById(R.id.iv_third_card)

        mSelectIv = mRootView.findViewById(R.id.iv_card_selected)
        mLayoutCards = mRootView.findViewById(R.id.layout_cards)

        //人气熊era bar
        mGiftNumPb = mRootView.findViewById(R.id.pb_gift_num)
        mGiftNumTvLeft = mRootView.findViewById(R.id.tv_gift_num_left)
        mGiftNumTvRight = mRootView.findViewById(R.id.tv_gift_num_right)

        mGiftNumTvLeft?.typeface = FontUtils.getTypeFace(mContext.get(), FontUtils.FontType.DINCond_Bold);
        mGiftNumTvRight?.typeface = FontUtils.getTypeFace(mContext.get(), FontUtils.FontType.DINCond_Bold)
        //左边一组 4个卡面
        mCardOwnLeft1 = mRootView.findViewById(R.id.card_left_1)
        mCardOwnLeft2 = mRootView.findViewById(R.id.card_left_2)
        mCardOwnLeft3 = mRootView.findViewById(R.id.card_left_3)
        mCardOwnLeft4 = mRootView.findViewById(R.id.card_left_4)
        //右边一组 4个卡面
        mCardOwnRight1 = mRootView.findViewById(R.id.card_right_1)
        mCardOwnRight2 = mRootView.findViewById(R.id.card_right_2)
        mCardOwnRight3 = mRootView.findViewById(R.id.card_right_3)
        mCardOwnRight4 = mRootView.findViewById(R.id.card_right_4)
        //可见标识
        mVisibleTip1 = mRootView.findViewById(R.id.layout_visible_tip1)
        mVisibleTip2 = mRootView.findViewById(R.id.layout_visible_tip2)
        mVisibleTip3 = mRootView.findViewById(R.id.layout_visible_tip3)

        // Clearing first stops a repeated initView from appending duplicates; the add order fixes
        // which index maps to which view.
        mLeftCardList.clear()
        mLeftCardList.add(mCardOwnLeft1)
        mLeftCardList.add(mCardOwnLeft2)
        mLeftCardList.add(mCardOwnLeft3)
        mLeftCardList.add(mCardOwnLeft4)

        mRightCardList.clear()
        mRightCardList.add(mCardOwnRight1)
        mRightCardList.add(mCardOwnRight2)
        mRightCardList.add(mCardOwnRight3)
        mRightCardList.add(mCardOwnRight4)

        // Tips are keyed by the 0-based index of the left card they mark (the fourth card has
        // none), as setLeftRightCards and onCardChange read them.
        mVisibleTipsList.put(0,mVisibleTip1)
        mVisibleTipsList.put(1,mVisibleTip2)
        mVisibleTipsList.put(2,mVisibleTip3)
        resultView = rootView.findViewById(R.id.pk_grab_bear_result)
    }

    /**
     * Needs both the switch view and the container. cancel() stops a running hide, the container
     * slides back to translationY 0 over 300 ms, and it is made VISIBLE right away so it can be
     * seen during the slide, not only at its end.
     */
    private fun animShowContainer() {
        switchView?.let{ switchBtn ->
            grabBearContainer?.let{ container ->
                container.run {
                    animate().run {
                        cancel()
                        translationY(0f)
                            .setDuration(300)
                            .setListener(object : AnimListener(){
                                override fun onAnimationEnd(animation: Animator?) {
                                    super.onAnimationEnd(animation)
                                    container.visibility = View.VISIBLE
                                }
                            })
                            .start()
                    }
                }
                // The switch button moves by the same height so it stays next to the container's
                // lower edge; translationY is absolute, matching the container's position.
                switchBtn.animate().run {
                    cancel()
                    translationY(0f).setDuration(300)
                        .setListener(object : AnimListener(){}).start()
                }
                container.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The container slides up by its own height, read when the animation starts, and turns
     * INVISIBLE only at the end. For example a 400 px container goes to translationY -400; one not
     * yet laid out has height 0, so it does not move and just becomes invisible.
     */
    private fun animHideContainer() {
        switchView?.let{ switchBtn ->
            grabBearContainer?.let{ container ->
                container.run {
                    animate().run {
                        cancel()
                        translationY(-height.toFloat())
                            .setDuration(300)
                            .setListener(object : AnimListener(){
                                override fun onAnimationEnd(animation: Animator?) {
                                    super.onAnimationEnd(animation)
                                    grabBearContainer?.visibility = View.INVISIBLE
                                }
                            })
                            .start()
                    }
                }
                switchBtn.animate().run {
                    cancel()
                    translationY(-container.height.toFloat())
                        .setListener(object : AnimListener(){})
                        .setDuration(300)
                        .start()
                }
            }
        }
    }

    /**
     * 展示webView
     */
    private fun showRuleWebComponent() {
        // Needs a live, valid activity; otherwise it returns, logging when the activity is
        // invalid. An open rules popup is dismissed before a new one is built, so at most one is
        // shown.
        val activity = mContext?.get() ?: return
        if(!ActivityCheckUtils.checkActivityValid(activity)) {
            MLog.info(TAG, "showRuleWebComponent activity invalid")
            return
        } else {
            ruleComponent?.dismissAllowingStateLoss()
            MLog.info(TAG, "showIntroWebComponent")
            ruleComponent = PKWebPopComponent().setUrl("https://web.example/happy_fight/index.html#/rule?type=bear").setInterceptBackKey(false).setTitleBarVisibility(View.GONE)
                .setPortraitLayout(0, ScreenUtil.getInstance().dip2px(460), Gravity.BOTTOM).also {
                    it.show(activity.supportFragmentManager, TAG)
                }
        }
    }

    /**
     * 控制页面显示，主播横屏时始终隐藏
     */
    override fun setRootVisibility(show: Boolean) {
        mRootView?.visibility = if (isAnchorLandscape == false && show) View.VISIBLE else View.GONE
    }

    /**
     * Dismisses any earlier card-choice popup before creating the next, so only the newest stays
     * up.
     */
    override fun showChooseCard(result: PkGrabBearInfo.Result, roundIndex:Int, bearCount:Int, showTime: Long) {
        chooseCardComponent?.dismissAllowingStateLoss()
        chooseCardComponent = PkGrabBearChooseComponent.create(result, roundIndex, bearCount, showTime)
        chooseCardComponent?.show(mContext?.get())
    }

    /**
     * Also called at the start of every card move in animMoveCard.
     */
    override fun hideChooseCard() {
        chooseCardComponent?.dismissAllowingStateLoss()
    }

    override fun setGrabBearStep(title: String) {
        mGameRoundTv?.text = title
    }

    /**
     * 中间部分文案列表
     */
    override fun showLoopMsg(vararg stringRes: Int) {
        // Does nothing without an activity, without the flipper or with no resources, leaving the
        // current messages and flip state as they were. Otherwise every child is replaced by one
        // centred 9 sp TextView per string resource.
        val activity = mContext.get() ?: return
        if (null == mMsgVf) return
        if (stringRes.isEmpty()) {
            return
        }
        mMsgVf?.removeAllViews()
        for (res in stringRes) {
            val textView = TextView(activity)
            textView.setTextColor(Color.parseColor("#00DDFF"))
            textView.textSize = 9f
            textView.text = activity.resources.getString(res)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            mMsgVf?.addView(textView, layoutParams)
        }
        // One message stops any flipping; two or more start it if it is not already running, as
        // with the three waiting messages.
        if (stringRes.size == 1 && mMsgVf?.isFlipping == true) {
            mMsgVf?.stopFlipping()
        }
        if (stringRes.size > 1 && mMsgVf?.isFlipping == false) {
            mMsgVf?.startFlipping()
        }

    }

    /**
     * Returns null when the container is missing; otherwise the effect view is created on the
     * first call and cached. If creation fails for want of an activity, the field stays null and
     * the next call tries again.
     */
    override fun getLeftEffectAnimView(): SVGAImageView? {
        leftCardsContainer?.run {
            if (leftCardsEffectView == null) {
                leftCardsEffectView = createSvgaImageView(this)
            }
            return leftCardsEffectView
        }
        return null
    }

    override fun getRightEffectAnimView(): SVGAImageView? {
        rightCardsContainer?.run {
            if (rightCardsEffectView == null) {
                rightCardsEffectView = createSvgaImageView(this)
            }
            return rightCardsEffectView
        }
        return null
    }

    /**
     * Added last, so it sits above the container's other children and fills it.
     */
    private fun createSvgaImageView(container: FrameLayout): SVGAImageView? {
        val activity = mContext.get() ?: return null
        val svgaImageView = SVGAImageView(activity)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(svgaImageView, layoutParams)
        return svgaImageView
    }

    /**
     *人气熊era bar 设置左右两边的数字and进度条
     */
    override fun setGiftNum(leftNum: Int, rightNum: Int) {
        // The bar holds the left side's share as a percentage, truncated to an Int.
        mGiftNumTvLeft?.text = leftNum.toString()
        mGiftNumTvRight?.text = rightNum.toString()
        var progress = 50
        if (leftNum == 0 && rightNum == 0){
            //两边都为0 进度条显示50%
            mGiftNumPb?.progress = progress
        }else{
            // Example: left 30 and right 10 give 30 / 40 × 100 = 75; left 1 and right 2 give 33.3,
            // truncated to 33. Both zero is handled above because 0 / 0f would be NaN.
            progress = (leftNum / ((leftNum + rightNum) * 1f) * 100).toInt()
            if(mGiftNumPb?.progress == progress) return
            mGiftNumPb?.progress = progress
        }
    }

    /**
     * 设置选择哪张卡阶段的内容
     */
    override fun setMidCard(num: Int, card: Int) {
        // num is the count of middle cards (0 to 3) and card the value written on them.
        // mMidCardList is rebuilt left to right, so index 0 is the card the next onCardChange
        // moves. num 0 shows the waiting image; a num above 3 shows the row but adds no card.
        mMidCardList.clear()
        if (num == 0){
            mLayoutCards?.visibility = View.GONE
            mSelectIv?.visibility = View.INVISIBLE
            mPrepareIv?.visibility = View.VISIBLE
        }else{
            mLayoutCards?.visibility = View.VISIBLE
            mSelectIv?.visibility = View.VISIBLE
            mTimerView?.visibility = View.VISIBLE
            mPrepareIv?.visibility = View.GONE
            //组合一张卡牌
            if (num == 1){
                // Only the two- and three-card cases give one card isShow true: the first of two,
                // or the second of three; every other card shows "?".
                mCardFirst?.let {
                    it.visibility = View.VISIBLE
                    it.setCardInfo(card, false)
                }
                mCardSecond?.visibility = View.GONE
                mCardThird?.visibility = View.GONE
                mMidCardList.add(mCardFirst)
            }
            //组合两张卡牌
            if (num == 2){
                mCardFirst?.let {
                    it.visibility = View.VISIBLE
                    it.setCardInfo(card, true)
                }
                mMidCardList.add(mCardFirst)
                mCardSecond?.let {
                    it.visibility = View.VISIBLE
                    // Cards after the first shrink to 0.7 around a pivot 20 dp by 25 dp from their
                    // top-left; the third card pivots on its left edge instead.
                    it.pivotX = 20 * Resources.getSystem().displayMetrics.density
                    it.pivotY = 25 * Resources.getSystem().displayMetrics.density
                    it.scaleX = 0.7f
                    it.scaleY = 0.7f
                    it.setCardInfo(card, false)
                    mMidCardList.add(it)
                }
                mCardThird?.visibility = View.GONE
            }
            //组合三张卡牌
            if (num == 3){
                mCardFirst?.let {
                    it.visibility = View.VISIBLE
                    it.setCardInfo(card, false)
                }
                mMidCardList.add(mCardFirst)
                mCardSecond?.let {
                    it.visibility = View.VISIBLE
                    it.pivotX = 20 * Resources.getSystem().displayMetrics.density
                    it.pivotY = 25 * Resources.getSystem().displayMetrics.density
                    it.scaleX = 0.7f
                    it.scaleY = 0.7f
                    it.setCardInfo(card, true)
                    mMidCardList.add(it)
                }
                mCardThird?.let {
                    it.visibility = View.VISIBLE
                    it.pivotX = 0f
                    it.pivotY = 25 * Resources.getSystem().displayMetrics.density
                    it.scaleX = 0.7f
                    it.scaleY = 0.7f
                    it.setCardInfo(card, false)
                    mMidCardList.add(it)
                }
            }
        }
    }

    /**
     * 设置等待就绪UI
     */
    override fun setPrepareViews() {
        // Resets to the waiting state: the bar at 50 with 0 on each side, side cards hidden with
        // cardNum and isOpen null, tips transparent, result hidden, boxes at 0, and the three
        // waiting messages rotating.
        MLog.info(TAG, "waiting>>>>>")
        mLayoutCards?.visibility = View.GONE
        mSelectIv?.visibility = View.INVISIBLE
        mGiftNumPb?.visibility = View.VISIBLE
        mGiftNumPb?.progress = 50
        mGiftNumTvLeft?.visibility = View.VISIBLE
        mGiftNumTvLeft?.text = "0"
        mGiftNumTvRight?.visibility = View.VISIBLE
        mGiftNumTvRight?.text = "0"
        mPrepareIv?.let {
            it.visibility = View.VISIBLE
        }
        mLeftCardList.forEach {
            it?.setCardVisible(false)
            // A null isOpen makes openAllCards skip the card until setCardInfo runs again.
            it?.cardNum = null
            it?.isOpen = null
        }
        mRightCardList.forEach {
            it?.setCardVisible(false)
            it?.cardNum = null
            it?.isOpen = null
        }

        mVisibleTip1?.alpha = 0f
        mVisibleTip2?.alpha = 0f
        mVisibleTip3?.alpha = 0f

        resultView?.visibility = View.GONE
        leftCardsBox?.setSize(0)
        rightCardsBox?.setSize(0)
        showLoopMsg(R.string.grab_bear_pk_msg1, R.string.grab_bear_pk_msg2,R.string.grab_bear_pk_msg3)
    }

    /**
     * Entry i drives side card i and makes it visible; a null list leaves that side untouched, and
     * cards past the end of the list keep their old state. A list longer than four indexes past
     * the four views and throws.
     */
    override fun setLeftRightCards(leftCards: List<PkGrabBearRoundInfo.CardInfo>?, rightCards: List<PkGrabBearRoundInfo.CardInfo>?) {
        if (null != leftCards){
            var totalLCardsNum = 0
            for (i in 0 until leftCards.size){
                mLeftCardList[i]?.setCardVisible(true)
                val leftData = leftCards[i]
                // The anchor sees every left number and each one counts toward the box; isShow()
                // == 1 also shows the tip for that card.
                if (ChannelpkDataCenter.isAnchor){
                    totalLCardsNum += leftData.card
                    mLeftCardList[i]?.setCardInfo(leftData.card, true)
                    if (leftData.isShow() == 1){
                        //设置是可见的
                        mVisibleTipsList.get(i)?.alpha = 1f
                    }else{
                        mVisibleTipsList.get(i)?.alpha = 0f
                        MLog.info(TAG,"不显示主播可见")
                    }
                }else{
                    // Other viewers see a left number only when isShow() == 2, and only those
                    // numbers count toward the box.
                    if (leftData.isShow() == 2){
                        totalLCardsNum += leftData.card
                        mLeftCardList[i]?.setCardInfo(leftData.card, true)
                    }else{
                        mLeftCardList[i]?.setCardInfo(leftData.card, false)
                    }
                }
            }
            leftCardsBox?.setSize(totalLCardsNum)
        }
        if (null != rightCards){
            var totalRCardsNum = 0
            for (i in 0 until rightCards.size){
                mRightCardList[i]?.setCardVisible(true)
                val rightData = rightCards[i]
                // The right side uses the same isShow() == 2 rule for everyone. Example: right
                // cards 3 with isShow 2 and 5 with isShow 0 give a box of 3 and show 3 and "?".
                if (rightData.isShow() == 2){
                    totalRCardsNum += rightData.card
                    mRightCardList[i]?.setCardInfo(rightData.card, true)
                }else{
                    mRightCardList[i]?.setCardInfo(rightData.card, false)
                }
            }
            rightCardsBox?.setSize(totalRCardsNum)
        }
    }

    override fun onUpdateTimer(emainingTime: Long, duration: Long) {
        // BearProgressView.start takes the duration first, so the arguments go in the reverse of
        // this method's order.
        mTimerView?.start(duration, emainingTime)
    }

    /**
     * 开始翻牌逻辑变化
     * index: 卡片的位置
     * card: 卡片信息
     * isLeft: 是否左边的组
     * isRoundFinish: 是否回合结束
     */
    override fun onCardChange(index: Int,card: PkGrabBearRoundInfo.CardInfo, isLeft: Boolean, isRoundFinish: Boolean) {
        // Moves the first middle card to side card index; with no middle card nothing happens.
        // Neither this method nor animMoveCard removes that card from mMidCardList.
        MLog.info(TAG, "onCardChange==index:$index card:$card isleft:$isLeft isRoundFinish:$isRoundFinish")
        //改变数据对应的卡面显示
        if (isLeft){
            mMidCardList.firstOrNull()?.let {
                //回合结束直接公开卡面，否则中间只剩两张牌时公开
                if (isRoundFinish){
                    mLeftCardList[index]?.setCardInfo(card.card, true)
                }else{
                    // The size is read before any card leaves, so 2 means two cards remain, this
                    // one included, and the number is revealed at once.
                    mLeftCardList[index]?.setCardInfo(card.card, mMidCardList.size == 2)
                }
                //如果组合只有两个熊则不需要翻动效果 如果三个熊 选对卡 则需要翻动效果
                val isNeedOpenCard = when {
                    // The flip after the move runs only for the anchor on the left side, when the
                    // round is not over and the middle count is not 2. Example: anchor, three
                    // middle cards, round ongoing: the side card shows "?", flips after the
                    // pop-in, and its tip fades in after 800 ms.
                    mMidCardList.size == 2 -> false
                    !ChannelpkDataCenter.isAnchor -> false
                    isRoundFinish -> false
                    else -> true
                }
                mLeftCardList[index]?.let { L ->
                    animMoveCard(it, L, mMidCardList.getOrNull(1), isNeedOpenCard)
                    if (isNeedOpenCard){
                        mVisibleTipsList.get(index)?.animate()?.alpha(1f)?.setStartDelay(800)?.setDuration(200)?.start()
                    }
                }
            }
        }else{
            mMidCardList.firstOrNull()?.let {
                if (isRoundFinish){
                    mRightCardList[index]?.setCardInfo(card.card, true)
                }else{
                    mRightCardList[index]?.setCardInfo(card.card, mMidCardList.size == 2)
                }
                // Right-side moves never flip afterwards, since animMoveCard's isOpen defaults to
                // false.
                mRightCardList[index]?.let { R ->
                    animMoveCard(it, R, mMidCardList.getOrNull(1))
                }
            }
        }
    }

    /**
     * Example: [A, B, C] becomes [B, C]. A is hidden, B grows back to full size over 300 ms, and
     * C's pivot moves from its left edge, where setMidCard put it, to 20 dp, the pivot of a second
     * card.
     */
    override fun removeMidFirstCard() {
        mMidCardList.firstOrNull()?.run {
            visibility = View.GONE
            mMidCardList.remove(this)
            mMidCardList.let {
                it.firstOrNull()?.animate()?.run {
                    scaleX(1f)
                    scaleY(1f)
                    setDuration(300)
                    start()
                }
                //第二张卡片的刷新显示
                it.getOrNull(1)?.run {
                    pivotX = 20 * Resources.getSystem().displayMetrics.density
                    pivotY = 25 * Resources.getSystem().displayMetrics.density
                }
            }
        }
    }

    /**
     * Only cards whose isOpen is exactly false flip; null (never set since the reset) and true are
     * skipped. The anchor flips only the right side and hides the three tips; other viewers flip
     * both sides.
     */
    override fun openAllCards() {
        MLog.info(TAG, "openAllCards===${ChannelpkDataCenter.isAnchor}")
        if (ChannelpkDataCenter.isAnchor){
            //主播直接打开右边的4张卡牌 副播显示全部卡牌
            mRightCardList.forEach {
                if (it?.isOpen == false){
                    it.animOpenCard()
                }
            }
            mVisibleTip1?.alpha = 0f
            mVisibleTip2?.alpha = 0f
            mVisibleTip3?.alpha = 0f
        }else{
            mRightCardList.forEach {
                if (it?.isOpen == false){
                    it.animOpenCard()
                }
            }
            mLeftCardList.forEach {
                if (it?.isOpen == false){
                    it.animOpenCard()
                }
            }
        }
    }

    /**
     * Switches to the result phase: bar INVISIBLE so it keeps its space, counts and card row gone,
     * timer reset and hidden, boxes set to the final counts. The root's parent is passed on when
     * it is a View, otherwise null.
     */
    override fun showResult(result: PkGrabBearInfo.Result, selfCardNum: Int, otherCardNum: Int, bonus: Int) {
        resultView?.visibility = View.VISIBLE
        mLayoutCards?.visibility = View.GONE
        mGiftNumTvRight?.visibility = View.GONE
        mGiftNumTvLeft?.visibility = View.GONE
        mGiftNumPb?.visibility = View.INVISIBLE
        mTimerView?.reset()
        mTimerView?.visibility = View.GONE
        leftCardsBox?.setSize(selfCardNum)
        rightCardsBox?.setSize(otherCardNum)
        mSelectIv?.visibility = View.GONE
        mPrepareIv?.visibility = View.GONE
        val container = mRootView.parent as? View
        resultView?.showResult(result, selfCardNum, otherCardNum, bonus, container)
    }

    override fun hideResult() {
        resultView?.let {
            it.visibility = View.GONE
        }
    }

    override fun setBearBoxSize(leftNum: Int, rightNum: Int) {
        leftCardsBox?.setSize(leftNum)
        rightCardsBox?.setSize(rightNum)
    }

    override fun clearBearBox(isLeft: Boolean) {
        if (isLeft) {
            leftCardsBox?.setSize(0)
        } else {
            rightCardsBox?.setSize(0)
        }
    }

    /**
     * The presenter is destroyed first, then the container and switch animations are cancelled,
     * popups dismissed and lists cleared; super.onDestroy runs last.
     */
    override fun onDestroy() {
        RxBus.getDefault().post(RotateViewShowEventArgs(!isLandScape(), true))
        presenter?.onDestroy()
        presenter = null
        grabBearContainer?.animate()?.cancel()
        switchView?.animate()?.cancel()
        chooseCardComponent?.dismissAllowingStateLoss()
        ruleComponent?.dismissAllowingStateLoss()
        mLeftCardList.clear()
        mRightCardList.clear()
        mMidCardList.clear()
        mVisibleTipsList.clear()
        super.onDestroy()
    }

    /**
     * 卡片从中间位置移动到两边卡面位置的动画
     * @param startView 静态卡牌的容器 其实就是静态的卡牌
     * @param endView 两边小一点的卡面容器
     * @param nextView 静态卡牌容器的下一张牌
     * @param isOpen 移动结束后是否翻开卡面
     */
    private fun animMoveCard(startView: BearCardView, endView: BearCardViewOwn, nextView: View?, isOpen: Boolean = false) {
        // Snapshots startView, places the copy at the card row's position in grabBearContainer,
        // scales it up for 500 ms, then flies it onto endView and pops endView in. When there is
        // no activity it returns right after closing the choice popup.
        MLog.info(TAG, "animMoveCard")
        hideChooseCard()
        val activity = mContext.get() ?: return
        // 起始位置
        var bitmap :Bitmap ?= null
        // createBitmap rejects a zero size, so a view not yet laid out falls back to the
        // pk_icon_sheep_card drawable.
        if(startView.width > 0 && startView.height > 0) {
            bitmap = Bitmap.createBitmap(startView.width, startView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            startView.draw(canvas)
        }
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The overlay starts at the card row's top-left in the row's parent, or at 0 when the row
        // is missing.
        layoutParams.leftMargin = mLayoutCards?.x?.toInt() ?: 0
        layoutParams.topMargin = mLayoutCards?.y?.toInt() ?: 0
        val imageView = ImageView(activity).apply {
            val bit = bitmap ?: BitmapFactory.decodeResource(activity.resources,
                R.drawable.pk_icon_sheep_card
            )
            setImageBitmap(bit)
        }
        grabBearContainer?.addView(imageView, layoutParams)

        val animatorScaleCardSet = createScaleCard(imageView)
        animatorScaleCardSet.addListener(object : AnimListener() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                //放大结束后移动到两边卡面位置
                val animatorMoveCardSet = createMoveCard(startView, endView, imageView, layoutParams)
                animatorMoveCardSet.addListener(object : AnimListener() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // Removing the overlay before animCardOwn leaves only the real side card
                        // on screen.
                        grabBearContainer?.removeView(imageView)
                        animCardOwn(endView, isOpen)
                    }
                })
                animatorMoveCardSet.start()
            }
        })
        animatorScaleCardSet.start()
    }

    /**
     * 物体放大动画
     */
    private fun createScaleCard(imageView: ImageView):AnimatorSet{
        // With the default centre pivot, scaling to 1.2 widens the view by 10% of its width on
        // each side, which createMoveCard subtracts from its start point.
        val anim1 = ObjectAnimator.ofFloat(imageView,"scaleX",1f,1.2f)
        val anim2 = ObjectAnimator.ofFloat(imageView,"scaleY",1f,1.2f)
        return AnimatorSet().also {
            it.playTogether(anim1, anim2)
            it.duration = 500
        }
    }

    /**
     * 物体移动动画
     */
    internal fun createMoveCard(startView: BearCardView, endView: BearCardViewOwn,imageView: ImageView,layoutParams: RelativeLayout.LayoutParams):AnimatorSet{
        // Works out the translation from the scaled overlay's top-left to the point that centres
        // it on endView, then fades it out and shrinks it to 0.3 over 500 ms after a 100 ms delay.
        // Both ends are x and y values read in their own parents, so they line up only when those
        // parents share grabBearContainer's origin.
        val startX = layoutParams.leftMargin - startView.width * 0.1f
        val startY = layoutParams.topMargin - startView.height * 0.1f
        // Example: leftMargin 100 and width 80 give startX 92; endView.x 300 with width 40 gives
        // endX 300 − 20 = 280, so translationX is 188. The width difference uses integer division,
        // so 81 − 40 gives 20.
        val endX = endView.x - (startView.width - endView.width) / 2
        val endY = endView.y - (startView.height - endView.height) / 2
        val anim3 = ObjectAnimator.ofFloat(imageView, "translationX", endX - startX)
        val anim4 = ObjectAnimator.ofFloat(imageView, "translationY", endY - startY)
        val anim5 = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f)
        val anim6 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.3f)
        val anim7 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.3f)
        return AnimatorSet().also {
            it.playTogether(anim3, anim4, anim5, anim6, anim7)
            it.duration = 500
            it.startDelay = 100
        }
    }

    /**
     * 移动动画完毕后左边卡面变化
     */
    internal fun animCardOwn(endView: BearCardViewOwn, isOpen: Boolean){
        // Pops the inner layout_card_own from nothing to full size and opacity over 300 ms with an
        // overshoot, then flips the card when isOpen is true. Ending at alpha 1 leaves the card
        // shown, the same property setCardVisible sets.
        val cardView = endView.findViewById<View>(R.id.layout_card_own)
        val anim8 = ObjectAnimator.ofFloat(cardView, "alpha", 0f, 1f)
        val anim9 = ObjectAnimator.ofFloat(cardView, "scaleX", 0f, 1f)
        val anim10 = ObjectAnimator.ofFloat(cardView,"scaleY",0f,1f)
        AnimatorSet().also {
            it.playTogether(anim8, anim9,anim10)
            it.duration = 300
            it.interpolator = OvershootInterpolator(2f)
            it.addListener(object : AnimListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    if (isOpen) {
                        endView.animOpenCard()
                    }
                }
            })
            it.start()
        }
    }


}
