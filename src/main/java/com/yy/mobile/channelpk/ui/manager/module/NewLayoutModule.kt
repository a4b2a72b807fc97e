/*
 * Base class for a UI module that puts its own layout into a container found by id inside a host
 * view and then binds its bus events. Subclasses give the container id and the layout id, fill in
 * onViewCreated, and react to the PK phase callbacks. create() inflates only while mRootView is
 * null, clearing the container first, so later calls only rebind events. onDestroy undoes the
 * binding. mHandler runs posted work on the main looper.
 */
package com.yy.mobile.channelpk.ui.manager.module

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.api.event.EmptyEventCompat
import com.yy.mobile.util.SafeDispatchHandler

/**
 * desc : 窗口模块 和ui绑定，可控制布局状态的显示
 */
open class NewLayoutModule : EmptyEventCompat() {
    /**
     * With a non-null container, the inflate call below passes attachToRoot true, so this holds
     * the container view rather than the inflated layout's root.
     */
    var mRootView: View? = null
    var mHandler: Handler = SafeDispatchHandler(Looper.getMainLooper())

    /**
     * 通过该id，找到布局中用于挂载模块的容器
     */
    open fun onViewAttach(): Int {
        return -1
    }

    /**
     * 添加落地页面布局
     */
    @LayoutRes
    open fun onGetLayoutResId(): Int {
        return -1
    }

    open fun onViewCreated(rootView: View?) {

    }

    private fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // With attachToRoot true and a non-null container, inflate returns the container itself;
        // only when the container is null does it return the new layout root.
        mRootView = inflater?.inflate(onGetLayoutResId(), container, true)
        return mRootView
    }

    open fun create(rootView: View, activity: FragmentActivity?) {
        val viewStub = rootView.findViewById<ViewGroup>(onViewAttach())
        // Inflation happens at most once, so calling create again after a successful create does
        // not duplicate the layout; it only calls onEventBind again.
        if (mRootView == null) {
            viewStub?.removeAllViews()
            // With a null activity nothing is inflated and mRootView stays null, yet events are
            // still bound below.
            activity?.apply {
                mRootView = onCreateView(layoutInflater, viewStub)
                onViewCreated(mRootView)
            }
        }
        onEventBind()
    }

    open fun onDestroy() {
        onEventUnBind()
    }

    open fun onPkNotify() {
    }

    open fun onPkStart() {
    }

    open fun onPkGoing() {
    }

    open fun onPkEnd() {
    }
}
