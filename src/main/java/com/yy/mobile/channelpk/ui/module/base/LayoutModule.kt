/*
 * Base module that inflates the layout a subclass names and adds it to the given container. Its PK
 * lifecycle callbacks do nothing, so subclasses override only the stages they need.
 */
package com.yy.mobile.channelpk.ui.module.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.yy.mobile.channelpk.ui.manager.module.PKModule

open class LayoutModule : PKModule() {

    override fun onViewAttach(): Int {
        return View.NO_ID
    }

    @LayoutRes
    open fun onGetLayoutResId(): Int {
        return View.NO_ID
    }

    /**
     * Inflates with attachToRoot false, then adds the view by hand, so the root is stored in
     * mRootView and attached once. Returns that root.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val view = inflater!!.inflate(onGetLayoutResId(), container, false)
        mRootView = view
        mRootView?.let {
            container?.addView(it)
        }
        return mRootView
    }

    override fun onPkNotify() {
    }

    override fun onPkStart() {
    }

    override fun onPkGoing() {
    }

    override fun onPkEnd() {
    }
}
