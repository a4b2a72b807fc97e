/*
 * Shows a spinning radar icon in a plugin-center slot and runs a per-second invite countdown.
 * addRadar builds the ImageView on its first call and reuses it after that. It registers the view
 * with the plugin center under TAG_CHANNELPK_RADAR at a fixed 70dp square, then starts a
 * one-second linear rotation; removeRadar stops the rotation and unregisters the same tag.
 * startCountDown counts down from countDown once a second and posts a tick event while the value
 * is non-negative. At -3 it removes the radar, posts a refusal dialog event and restores mic-link
 * state. The subscription is kept in countDownObservable, which stopCountDown and destroy dispose
 * of.
 */
package com.yy.mobile.channelpk.component.controller;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.livebasebiz.plugincenter.data.PluginViewParams;
import com.yy.mobile.channelpk.ChannelPkDisPatcher;
import com.yy.mobile.channelpk.ChannelpkDataCenter;
import com.yy.mobile.channelpk.PluginBus;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.config.PKConstants;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnInviteCountDown_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkDialogShow_EventArgs;
import com.yy.mobile.channelpk.utils.LianMaiUtils;
import com.yy.mobile.memoryrecycle.drawablerecycle.DrawableUtil;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.liveapi.plugincenter.PluginCenterApi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.jetbrains.anko.ContextUtilsKt;

public class RadarController extends BasicController {
    private static final String TAG = "[11-欢乐斗-RadarController]";
    public static final String TAG_CHANNELPK_RADAR = "TAG_CHANNELPK_RADAR";
    private ImageView radarView;
    /**
     * Set in onSubscribe. While it is non-null and not disposed, startCountDown ignores new calls,
     * so at most one countdown runs at a time.
     */
    public Disposable countDownObservable;

    public RadarController(FragmentActivity activity, SafeDispatchHandler notifyHandler) {
        super(activity, notifyHandler);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Disposes the countdown so its timer stops posting events once the controller is
        // destroyed.
        stopCountDown();
    }

    /**
     * 添加雷达
     */
    public void addRadar(Context context, View.OnClickListener listener) {
        MLog.info(TAG, "[xyj][addRadar][添加雷达]");
        // The view is created and its click listener bound only on the first call; later calls
        // reuse the same view, so a listener passed then is not applied.
        if (this.radarView == null) {
            this.radarView = new ImageView(context);
            this.radarView.setImageDrawable(DrawableUtil.getDrawable(R.drawable.happypk_random));
            this.radarView.setOnClickListener(listener);
        }
        // 70dp converted to pixels, used as both the width and the height of the radar slot.
        int Vdp = ScreenUtil.getInstance().dip2px(70);
        PluginViewParams pluginViewParams = new PluginViewParams();
        PluginViewParams.ViewParamsconfig viewParamsconfig = new PluginViewParams.ViewParamsconfig(
                Vdp,
                Vdp,
                0, 0,
                ScreenUtil.getInstance().dip2px(2),
                ScreenUtil.getInstance().dip2px(54),
                false, false, true, true);
        // The same config object serves portrait and landscape, so the radar keeps the same size
        // and offsets in both orientations.
        pluginViewParams.porrait = viewParamsconfig;
        pluginViewParams.lanscape = viewParamsconfig;
        CoreApiManager.getInstance().getApi(PluginCenterApi.class).addView(TAG_CHANNELPK_RADAR, 30, this.radarView, pluginViewParams);
        // Clears any rotation left from an earlier call so the new animation starts again from 0
        // degrees.
        radarView.clearAnimation();
        // Pivots at the view's centre (0.5 of its own width and height) and turns from 0 to 360
        // degrees.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // With a 1000 ms duration, 100000 repeats keep the radar spinning for about 27.8 hours
        // unless the animation is cleared.
        rotateAnimation.setRepeatCount(100000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        radarView.startAnimation(rotateAnimation);
    }

    /**
     * 移除雷达
     */
    public void removeRadar() {
        MLog.info(TAG, "[xyj][removeRadar][移除雷达]");
        // The view is still null if addRadar never ran; the plugin-center removal below runs in
        // that case too.
        if (this.radarView != null) {
            this.radarView.clearAnimation();
        }
        CoreApiManager.getInstance().getApi(PluginCenterApi.class).removeView(TAG_CHANNELPK_RADAR);
    }

    public void startCountDown(final int countDown) {
        // Returns early when a countdown is already active, so a second call neither restarts nor
        // resets it.
        if ((countDownObservable != null) && (!countDownObservable.isDisposed())) {
            return;
        }
        // interval emits 0, 1, 2, ... one second apart, with the first value after one second.
        Observable.interval(1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Turns the tick index into remaining seconds. With countDown 10, ticks 0
                        // to 10 give 10 down to 0, and tick 13 gives -3.
                        return (long) countDown - aLong;
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDownObservable = d;
                    }

                    @Override
                    public void onNext(Long mCountDown) {
                        MLog.info(TAG, "[xyj][onNext][邀请倒计时]" + mCountDown);
                        // Once the state is MATCHED the subscription is disposed, but the current
                        // value is still handled below, so this last tick can still post its
                        // event.
                        if (ChannelpkDataCenter.pkState == PKConstants.PKState.MATCHED) {
                            countDownObservable.dispose();
                        }
                        // Only non-negative values reach the UI as countdown events. -1 and -2
                        // post nothing, which leaves about two seconds before the timeout handling
                        // at -3.
                        if (mCountDown >= 0) {
                            PluginBus.INSTANCE.get().post(new ChannelPK_OnInviteCountDown_EventArgs(mCountDown.intValue()));
                        } else if (mCountDown == -3) {
                            MLog.info(TAG, "[xyj][onNext][邀请结束]");
                            ChannelPkDisPatcher.getInstance().removeRadar();
                            PluginBus.INSTANCE.get().post(new ChannelPK_OnPkDialogShow_EventArgs(
                                    PKConstants.DIALOG_TYPE.BEREFUSED,
                                    ContextUtilsKt.bundleOf(new Pair<String, Object>("BUNDLE_TIP", "被邀请对象没回应"))));
                            LianMaiUtils.recoverLianMaiAndState();
                        } else if (mCountDown < -3) {
                            countDownObservable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void stopCountDown() {
        // The guard makes repeated calls, and calls made before any countdown started, do nothing.
        if ((countDownObservable != null) && (!countDownObservable.isDisposed())) {
            this.countDownObservable.dispose();
        }
    }
}
