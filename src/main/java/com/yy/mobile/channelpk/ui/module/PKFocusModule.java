/*
 * Shows the opposing right-side anchor's shortened nickname with a follow button during a channel
 * PK, only for a logged-in user who is mobile-live. The right anchor's uid and nick are read fresh
 * from IChannelPKCore each time. initFocusData fills the text, wires the clicks, and either loads
 * follow state from the subscribe core's cache or issues a query. The four bus handlers then set
 * button visibility and text padding from query, subscribe and unsubscribe results, and hide the
 * layout unless exactly one video stream is present. The handlers receive events only after
 * onEventBind has bound them.
 */
package com.yy.mobile.channelpk.ui.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;
import com.yy.mobile.event.video.MediaVideoViewSiteChangeEvent;
import com.yy.mobile.plugin.main.events.IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onUnSubscribeResult_EventArgs;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.media.IMediaCoreForAudience;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.core.subscribe.ISubscribeCore;
import com.yymobile.core.subscribe.QueryResult;

import java.util.Iterator;
import java.util.Map;

/**
 * PK中关注右侧主播。
 */
public class PKFocusModule extends LayoutModule {


    private static final String TAG = "[11-欢乐斗-PKFocusModule]";

    /**
     * 关注组件
     */
    private LinearLayout guanzhuLayout;
    private TextView guanzhuText;
    private ImageView guanzhuImageView;

    /**
     * Created on the first bind and reused across later bind/unbind cycles.
     */
    private EventBinder mEventBinder;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_focus;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_focus;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The views are looked up only here and only when this check passes; otherwise the view
        // fields stay null and the root keeps its current visibility. The event handlers below
        // re-run the same check before using them.
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            mRootView.setVisibility(View.VISIBLE);
            guanzhuLayout = (LinearLayout) view.findViewById(R.id.channel_pk_foucs);
            guanzhuImageView = (ImageView) view.findViewById(R.id.mic_pic_bg);
            guanzhuText = (TextView) view.findViewById(R.id.right_mic_txt);
            initFocusData();
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Assumes the root sits in a RelativeLayout. The branch follows isLandScape() from the
        // base class. Landscape puts the root 71dp from the top and portrait 85dp, both pinned to
        // the right edge, and only for a mobile-live user. The params are set back in every case.
        RelativeLayout.LayoutParams mFoucsParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        if (isLandScape()) {
            if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                mFoucsParams.topMargin = ScreenUtil.getInstance().dip2px(71);
                mFoucsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        } else {
            if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                mFoucsParams.topMargin = ScreenUtil.getInstance().dip2px(85);
                mFoucsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        mRootView.setLayoutParams(mFoucsParams);
    }

    @Override
    public void onPkStart() {
        updateView();
    }

    @Override
    public void onPkGoing() {

    }

    @Override
    public void onPkEnd() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateView() {
        // Hidden with INVISIBLE rather than GONE, so the root still takes its space when the right
        // uid is 0 or the user is not mobile-live.
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && getRightUid() != 0) {
            mRootView.setVisibility(View.VISIBLE);
            initFocusData();
        } else {
            mRootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 按字节长度截取,中文汉字算2,数字、英文字母算1,超长时补省略号
     */
    private String shortString(String str, int toLength) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        if (calculatePlaces(str) <= toLength) {
            return str;
        }
        // Grows the prefix one char at a time and stops at the first one that goes past toLength,
        // keeping the prefix before it.
        // With toLength 6, "欢乐斗主播" (10 places) becomes "欢乐斗...", since prefixes of 1, 2 and 3
        // chars weigh 2, 4 and 6.
        for (int i = 1; i <= str.length(); i++) {
            String tmp = str.substring(0, i);
            if (calculatePlaces(tmp) > toLength) {
                return str.substring(0, i - 1) + "...";
            }
        }
        // Not reached in practice, since the whole string is over toLength and the loop tests it
        // last, so "abcde中" (7 places) with toLength 6 becomes "abcde...".
        return str;
    }

    /**
     * Chars from 0x0391 to 0xFFE5, which include CJK and fullwidth forms, weigh 2 and all others
     * weigh 1, so "ab中" gives 1 + 1 + 2 = 4. It counts UTF-16 chars, so a char outside the BMP,
     * stored as two surrogates in that range, weighs 4.
     */
    private int calculatePlaces(String str) {
        int m = 0;
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] >= 0x0391 && ch[i] <= 0xFFE5) {
                m += 2;
            } else {
                m++;
            }
        }
        return m;
    }

    @BusEvent(scheduler = 2)
    public void onQueryBookAnchorBatchResult(IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs busEventArgs) {
        long uid = busEventArgs.getAnchorUid();
        Map<Long, Boolean> friendList = busEventArgs.getFriendList();
        MLog.info(TAG, "onQueryBookAnchorBatchResult uid:" + uid + ",friendList=" + friendList + " secUid = " + getRightUid());
        if (!CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            MLog.info(TAG, "isLoginUserMobileLive=false");
            return;
        }
        //只有一路流时才更新关注状态
        IMediaCoreForAudience liveCore = ICoreManagerBase.getCore(IMediaCoreForAudience.class);
        if (null != liveCore) {
            if (liveCore.getStreamListSize() != 1) {
                MLog.info(TAG, "getStreamListSize=" + liveCore.getStreamListSize());
                return;
            }
        }

        // The result is used only when it belongs to the logged-in user, that user is not the
        // right anchor, and a map is present.
        if (uid == 0 || uid != LoginUtil.getUid() || friendList == null || uid == getRightUid()) {
            return;
        }
        Iterator iterator = friendList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Boolean> entry = (Map.Entry<Long, Boolean>) iterator.next();
            // Only the entry for the right anchor matters, and the boxed key is unboxed for a
            // numeric compare. Followed hides the follow icon and gives the text equal 8dp
            // padding; not followed shows the icon and widens the right padding to 24dp to leave
            // room for it. The method returns after the first match.
            if (entry.getKey() == CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().ruid) {
                if (entry.getValue()) {
                    guanzhuImageView.setVisibility(View.INVISIBLE);
                    guanzhuText.setPadding(ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(8), 0);
                } else {
                    guanzhuImageView.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.channel_pk_guanzhu_selector));
                    guanzhuImageView.setVisibility(View.VISIBLE);
                    guanzhuText.setPadding(ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(24), 0);
                }
                return;
            }
        }
    }

    @BusEvent
    public void onMediaVideoViewSiteChange(MediaVideoViewSiteChangeEvent event) {
        // The stream count is read before the mobile-live check. The layout is shown only for
        // exactly one stream, so for 2 streams it is hidden.
        int streamSize = ICoreManagerBase.getCore(IMediaCoreForAudience.class).getStreamListSize();
        if (!CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            return;
        }
        MLog.info(TAG, "getStreamListSize=" + streamSize);
        if (streamSize == 1) {
            showSelf();
        } else {
            hideSelf();
        }
    }

    @BusEvent
    public void onSubscribeResult(ISubscribeClient_onSubscribeResult_EventArgs busEventArgs) {
        // Results for any anchor other than the current right one are ignored.
        if (busEventArgs.getAnchorUid() != getRightUid()) {
            return;
        }
        boolean result = busEventArgs.getSuccess();
        String errMsg = busEventArgs.getErrorMsg();
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            if (result) {
                toast("关注成功！");
                guanzhuImageView.setVisibility(View.INVISIBLE);
                guanzhuText.setPadding(ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(8), 0);
            } else {
                // On failure the server message is toasted, and the follow icon stays or becomes
                // visible with 24dp right padding.
                toast(errMsg);
                guanzhuImageView.setVisibility(View.VISIBLE);
                guanzhuText.setPadding(ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(24), 0);

            }
        }
    }

    @BusEvent
    public void onUnSubscribeResult(ISubscribeClient_onUnSubscribeResult_EventArgs busEventArgs) {
        if (busEventArgs.getAnchorUid() != getRightUid()) {
            return;
        }
        boolean isSucc = busEventArgs.getSuccess();
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                if (isSucc) {
                    toast("取消关注成功！");
                    guanzhuImageView.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.channel_pk_guanzhu_selector));
                    guanzhuImageView.setVisibility(View.VISIBLE);
                    guanzhuText.setPadding(ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(24), 0);
                } else {
                    // A failed unfollow means the user still follows, so the view returns to the
                    // followed state with the icon hidden.
                    toast("取消关注失败！");
                    guanzhuImageView.setVisibility(View.INVISIBLE);
                    guanzhuText.setPadding(ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(8), 0);
                }
            }
        }
    }

    private void initFocusData() {
        // Listeners are replaced on every call, so calling this again from updateView does not
        // stack handlers. Taps from a logged-out user are only logged.
        guanzhuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtil.isLogined()) {
                    MLog.info(TAG, "isLogined=false");
                } else {
                    ICoreManagerBase.getCore(ISubscribeCore.class).subscribe(getRightUid());
                }
            }
        });

        // Names over 6 places are cut, so "abcdefgh" (8 places) becomes "abcdef...".
        String name = shortString(getRightName(), 6);

        guanzhuText.setText(name);

        guanzhuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "getRightUid=" + getRightUid());
                // No card is shown while the module has no fragment manager.
                if (getFragmentManager() != null)
                    ICoreManagerBase.getCore(IAnchorInfoCardCore.class).showPersonalInfoCard(getFragmentManager(),
                            getRightUid(), false);
            }
        });
        requestFollowInfo();
    }

    /**
     * Reads the cached follow state with no request of its own. Subscribe and NoSubscribe set the
     * same two view states as the bus handlers. NoCache leaves the views as they are and asks the
     * core to query. Any other result changes nothing.
     */
    private void requestFollowInfo() {
        if (!CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            return;
        }
        QueryResult followInfo = ICoreManagerBase.getCore(ISubscribeCore.class).getQuerySubscribeResultHashMap(getRightUid());
        if (followInfo == QueryResult.Subscribe) {
            guanzhuImageView.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.channelpk_guanzhu_prssed));
            guanzhuImageView.setVisibility(View.INVISIBLE);
            guanzhuText.setPadding(ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(8), 0);
        } else if (followInfo == QueryResult.NoSubscribe) {
            guanzhuImageView.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.channel_pk_guanzhu_selector));
            guanzhuImageView.setVisibility(View.VISIBLE);
            guanzhuText.setPadding(ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(24), 0);
        } else if (followInfo == QueryResult.NoCache) {
            ICoreManagerBase.getCore(ISubscribeCore.class).querySubscribe(getRightUid());
        }
    }

    public void hideSelf() {
        // Checking first means GONE is set and logged only on a real change, and nothing happens
        // before the views are found.
        if (guanzhuLayout != null && guanzhuLayout.getVisibility() != View.GONE) {
            guanzhuLayout.setVisibility(View.GONE);
            MLog.info(TAG, "hideSelf rootView.guanzhuLayout");
        }
    }

    public void showSelf() {
        // Unlike hideSelf, it sets VISIBLE without checking the current state.
        if (guanzhuLayout != null) {
            guanzhuLayout.setVisibility(View.VISIBLE);
        }
    }

    private long getRightUid() {
        // Not cached: each call reads the current PK info, so handlers compare against the
        // opponent as of the moment the event arrives.
        long uid = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().ruid;
        return uid;
    }

    private String getRightName() {
        String name = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().rnick;
        return name;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Repeat binds while already bound register nothing more, because bindEvent only acts when
        // its flag goes from false to true.
        if (mEventBinder == null) {
            mEventBinder = new PKFocusModule$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }
}
