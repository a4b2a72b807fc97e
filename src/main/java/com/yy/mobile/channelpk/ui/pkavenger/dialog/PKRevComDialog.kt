/*
 * Shows a one-button notice dialog whose text is set by chained title calls before it is shown.
 * Each title overload replaces the fragment arguments with a new bundle. onCreate copies that
 * bundle into the three fields, and onViewCreated reads them to choose which text views are
 * visible. The fields are read from arguments only in onCreate, so a title call made after
 * creation does not change what is on screen. With no arguments, the defaults apply: the
 * title-and-content views are shown with empty text.
 */
package com.yy.mobile.channelpk.ui.pkavenger.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.yy.mobile.channelpk.R

// 通用提示弹窗：仅显示标题，或显示标题加内容
class PKRevComDialog : BasePKAveDialog() {
    /**
     * Bundle keys that the title overloads write and onCreate reads back.
     */
    companion object {
        val PARAMS_TITLE = "PARAMS_TITLE"
        val PARAMS_CONTENT = "PARAMS_CONTENT"
        val PARAMS_IS_ONLY_TITLE = "PARAMS_IS_ONLY_TITLE"

        fun newInstance(): PKRevComDialog {
            return PKRevComDialog()
        }
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_ave_com
    }

    private var mTitle = ""
    private var mContent = ""
    private var mIsOnlyTitle = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mTitle = it.getString(PARAMS_TITLE) ?: ""
            mContent = it.getString(PARAMS_CONTENT) ?: ""
            mIsOnlyTitle = it.getBoolean(PARAMS_IS_ONLY_TITLE, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).run {
            visibility = if(mIsOnlyTitle) View.INVISIBLE else View.VISIBLE
            text = mTitle
        }
        view.findViewById<TextView>(R.id.title1).run {
            // title1 uses the opposite rule to title and content: it is visible only in title-only
            // mode. INVISIBLE keeps the hidden views' layout space, so the dialog size does not
            // change between modes.
            visibility = if(!mIsOnlyTitle) View.INVISIBLE else View.VISIBLE
            text = mTitle
        }
        view.findViewById<TextView>(R.id.content).run {
            visibility = if(mIsOnlyTitle) View.INVISIBLE else View.VISIBLE
            text = mContent
        }
        view.findViewById<View>(R.id.ok_btn).setOnClickListener {
            hide()
        }
    }

    fun title(title: String): PKRevComDialog {
        // A fresh bundle is built on every call, so content left over from an earlier two-argument
        // call cannot show under a title-only dialog.
        arguments?.clear()
        arguments = Bundle().apply {
            putString(PARAMS_TITLE, title)
            putBoolean(PARAMS_IS_ONLY_TITLE, true)
        }
        return this
    }

    fun title(title: String, content: String): PKRevComDialog {
        arguments?.clear()
        arguments = Bundle().apply {
            putString(PARAMS_TITLE, title)
            putString(PARAMS_CONTENT, content)
            putBoolean(PARAMS_IS_ONLY_TITLE, false)
        }
        return this
    }

}
