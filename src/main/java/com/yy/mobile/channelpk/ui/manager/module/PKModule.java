/*
 * Base class for PK UI modules tied to an activity. On its first call, attach stores a weak
 * activity reference, screen metrics, a dialog manager and the video ratio. create builds the root
 * view once through the subclass's onCreateView and then calls onViewCreated, which shows the
 * container and registers the module as a core client. onDestroy hides the container, dismisses
 * dialogs, unregisters the module and clears pending handler work. attach must run before create,
 * because create inflates through getActivity(), which returns null until attach has run.
 */
package com.yy.mobile.channelpk.ui.manager.module;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.mobile.channelpk.ChannelpkDataCenter;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yymobile.core.ICoreManagerBase;

import java.lang.ref.WeakReference;

public abstract class PKModule extends EmptyEventCompat {
    public int screenWith;
    public int screenHeight;
    /**
     * Held weakly so the module does not keep the activity alive; every accessor below must cope
     * with get() returning null.
     */
    public WeakReference<FragmentActivity> mContext;
    public View mRootView;
    /**
     * 可用于处理延时操作
     */
    public Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    public ViewGroup mContainerView;
    public DialogLinkManager mDialogManager;
    /**
     * Refreshed from VideoUtils on attach and on every orientation change.
     */
    public float mRatio;
    public DisplayMetrics dm;

    /**
     * Module attach，只在首次调用时生效
     */
    public void attach(FragmentActivity activity) {
        // Later calls return at once, so a module stays bound to the first activity and metrics it
        // saw.
        if (mContext == null) {
            mContext = new WeakReference<>(activity);
            // 获取手机屏幕尺寸信息
            dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 竖屏时宽小，横屏时宽大
            screenWith = Math.min(dm.widthPixels, dm.heightPixels);
            screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
            mDialogManager = new DialogLinkManager(mContext.get());
            mRatio = VideoUtils.getRatio();
        }
    }

    /**
     * 创建Module View
     *
     * @param container module 容器View
     */
    public void create(ViewGroup container) {
        mContainerView = container;
        // The root view is inflated only once. A later create stores the new container but neither
        // clears it nor inflates again.
        if (mRootView == null) {
            if (null != container) {
                container.removeAllViews();
            }
            // Requires attach to have run with a live activity, because getActivity() is
            // dereferenced here.
            mRootView = onCreateView(getActivity().getLayoutInflater(), container);
        }
        // Runs on every create call, so the container is shown and addClient is called again each
        // time.
        onViewCreated(mRootView);
    }

    /**
     * View 创建完毕后的回调方法
     */
    public void onViewCreated(View view) {
        if (null != mContainerView) {
            mContainerView.setVisibility(View.VISIBLE);
        }
        // Registers this module for core events until onDestroy removes it.
        ICoreManagerBase.addClient(this);
    }

    /**
     * 创建View 回调方法，继承此方法
     *
     * @param inflater  inflater
     * @param container parent container
     */
    @Nullable
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * 配对PkModule视图ID
     */
    public abstract int onViewAttach();

    /**
     * 界面跟随横屏和竖屏切换，Module提供模块代码刷新适配横竖屏
     *
     * @param isLandscape 是否横屏
     */
    public void onOrientationChanged(boolean isLandscape) {
        // Subclasses that override this should call super so the ratio stays current.
        mRatio = VideoUtils.getRatio();
    }

    public abstract void onPkNotify();

    public abstract void onPkStart();

    public abstract void onPkGoing();

    public abstract void onPkEnd();

    /**
     * Module destroy
     */
    public void onDestroy() {
        if (null != mContainerView) {
            mContainerView.setVisibility(View.GONE);
        }
        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
        }
        ICoreManagerBase.removeClient(this);
        // A null token removes every pending callback and message on this handler, so delayed work
        // cannot run after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取上下文，相关方法
     */
    public Activity getActivity() {
        if (mContext != null && mContext.get() != null) {
            return mContext.get();
        }
        return null;
    }

    public boolean checkActivityValid() {
        // Valid only while the reference is set and the activity still exists and is not
        // finishing.
        if (mContext == null || mContext.get() == null || mContext.get().isFinishing()) {
            return false;
        }
        // Activity.isDestroyed exists from API 17, but this check runs only above 17, so on 17 and
        // below an activity that is destroyed but not finishing still passes.
        if (Build.VERSION.SDK_INT > 17 && mContext.get().isDestroyed()) {
            return false;
        }
        return true;
    }

    @Nullable
    public FragmentManager getFragmentManager() {
        // mContext is dereferenced without a null check, so this must be called after attach.
        FragmentActivity host = mContext.get();
        if (host != null) {
            return host.getSupportFragmentManager();
        } else {
            return null;
        }
    }

    public void toast(String text) {
        // Uses the application context, so it works even after the activity reference is gone.
        Toast.makeText(BasicConfig.getInstance().getAppContext(), text, 0).show();
    }

    public boolean isLandScape() {
        return ChannelpkDataCenter.isLandScape();
    }

    public Resources getResources() {
        // Resources come from the application context, not from the attached activity.
        return BasicConfig.getInstance().getAppContext().getResources();
    }
}
