/*
 * Full-screen dialog that searches for friends to invite to a channel PK. Typing in the field
 * switches the right-hand button between search and cancel. A search sends a request through
 * IChannelPKCore, and the reply comes back as a bus event: notifySearchDataChange refreshes the
 * list and the empty view, and onChannelPKFriendError only unlocks further searches. isReqList
 * allows one request in flight at a time. onEventBind and onEventUnBind attach and detach
 * SearchFriendDialog$$EventBinder, which delivers those two events.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.ChannelpkDataCenter
import com.yy.mobile.channelpk.HiidoController
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriendError_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriendInSearch_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkDialogShow_EventArgs
import com.yy.mobile.channelpk.ui.pknor.adapter.InviteListAdapter
import com.yy.mobile.util.FP
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

import org.jetbrains.anko.bundleOf

class SearchFriendDialog(context: Context, bundle: Bundle) :
    BasePkDialog(context, R.style.channelpk_fullwith_dialog) {

    /**
     * Set to null on dismiss, so later events and clicks become no-ops through the safe calls.
     */
    private var adapter: InviteListAdapter? = null
    /**
     * True from sending a search until a success or error event arrives. While it is set, new
     * searches are ignored, so if neither event ever arrives, no further search can be sent.
     */
    private var isReqList = false
    private var mEventBinder: EventBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportLandScape()
        setContentView(R.layout.layout_pk_nor_search_friend_list)
        // Empties the invite list held by IChannelPKCore before the adapter is built.
        clearInviteList()
        val searchList = findViewById<RecyclerView>(R.id.rc_pk_friends_list)
        val realCancel = findViewById<TextView>(R.id.tv_pk_search_friends_cancel)
        val etSearch = findViewById<EditText>(R.id.et_pk_search_friends)
        val imgDeleteSearch = findViewById<ImageView>(R.id.img_pk_search_friends_delete)
        val emptyView = findViewById<TextView>(R.id.tv_search_empty)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        showSoftKeyboard(etSearch)
        ivBack.setOnClickListener {
            cancelSearchFriends(etSearch)
        }
        // One button does both jobs, chosen by whether the field has text, which matches the label
        // set in afterTextChanged.
        realCancel.setOnClickListener {
            if (etSearch.length() > 0) {
                //搜索
                if (!FP.empty(etSearch.text.toString())) {
                    // trim removes leading and trailing characters at or below a space, so "  bob
                    // " is sent as "bob".
                    requestSearchFriends(etSearch.text.toString().trim { it <= ' ' })
                }
                //取消
            } else {
                cancelSearchFriends(etSearch)
            }
        }

        imgDeleteSearch.setOnClickListener {
            etSearch.setText("")
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Emptying the field resets the button to cancel, hides delete and back, clears the
            // shared list and shows the empty view, so earlier results disappear.
            override fun afterTextChanged(s: Editable) {
                if (etSearch.length() > 0) {
                    imgDeleteSearch.visibility = View.VISIBLE
                    realCancel.text = "搜索"
                    realCancel.setTextColor(0xFFFFDD00.toInt())
                    ivBack.visibility = View.VISIBLE
                } else {
                    imgDeleteSearch.visibility = View.INVISIBLE
                    realCancel.text = "取消"
                    realCancel.setTextColor(0x88FFFFFF.toInt())
                    ivBack.visibility = View.GONE
                    clearInviteList()
                    adapter?.notifyDataSetChanged()
                    emptyView.visibility = View.VISIBLE
                }
            }

        })
        initInviteFriendList(searchList)

        setOnDismissListener {
            adapter = null
        }
        ChannelpkDataCenter.pkState = 4
    }

    private fun initInviteFriendList(inviteList: RecyclerView) {
        // A span count of 1 with vertical orientation lays the grid out as a single-column list.
        val layoutManager = GridLayoutManager(mContext, 1)
        layoutManager.orientation = RecyclerView.VERTICAL
        inviteList.layoutManager = layoutManager
        adapter = InviteListAdapter(mContext)
        adapter?.setOnItemClickListener(object : InviteListAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?) {
                // An invite is sent only when the logged-in user is mobile-live and the adapter
                // has a current item. The statistic below is reported on every click.
                val currntInfo = adapter?.getCurrntInfo()
                if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive() &&
                    currntInfo != null
                ) {
                    if (MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "currntInfo$currntInfo")
                    }
                    ICoreManagerBase.getCore(IChannelPKCore::class.java).reqChannelPKInvite(
                        currntInfo.uid
                    )
                }
                //上报统计
                HiidoController.h_0008()
            }
        })
        inviteList.adapter = adapter
    }

    private fun clearInviteList() {
        CoreFactory.getCore(IChannelPKCore::class.java).getInviteList().inviteList
            .clear()
    }

    /**
     * The keyboard is closed before the dialog hides. Mobile-live users then get a dialog-show
     * event posted with code 3 and an empty bundle.
     */
    private fun cancelSearchFriends(
        etSearch: EditText
    ) {
        closeSoftKeyboard(etSearch)
        hideDialog()
        if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive()) {
            PluginBus.get().post(
                ChannelPK_OnPkDialogShow_EventArgs(
                    3,
                    bundleOf()
                )
            )
        }
    }

    private fun showSoftKeyboard(edit: EditText?) {
        if (edit != null) {
            edit.requestFocus()
            val inputManager =
                mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager?.showSoftInput(edit, 0)
        }
    }

    override fun clear() {

    }

    private fun closeSoftKeyboard(edit: EditText) {
        val imm: InputMethodManager? =
            mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var token = edit.windowToken
        imm?.hideSoftInputFromWindow(token, 0)
        edit.clearFocus()
    }

    /**
     * Called by the button and open to outside callers. Duplicate calls are dropped while a
     * request is pending.
     */
    fun requestSearchFriends(content: String) {
        if (!isReqList) {
            isReqList = true
            CoreFactory.getCore(IChannelPKCore::class.java).reqPkSearchFriend(
                content
            )
        }
    }

    //搜索成功
    @BusEvent(busName = "plugin_channelpk", busType = 1)
    fun notifySearchDataChange(eventArgs: ChannelPK_OnFindFriendInSearch_EventArgs) {
        // Clearing the flag first lets the next search go out. The empty view is shown only when
        // the event reports no results.
        isReqList = false
        adapter?.notifyDataSetChanged()
        val emptyView = findViewById<TextView>(R.id.tv_search_empty)
        emptyView.visibility = if (eventArgs.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    //搜索失败
    @BusEvent(busName = "plugin_channelpk", busType = 1, sync = false)
    fun onChannelPKFriendError(eventArgs: ChannelPK_OnFindFriendError_EventArgs) {
        // Only unlocks new searches; the list and the empty view keep their current state.
        isReqList = false
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused. Calling bindEvent on a binder that is already
        // bound does nothing, because of its compareAndSet guard.
        if (mEventBinder == null) {
            mEventBinder = `SearchFriendDialog$$EventBinder`().apply {
                bindEvent(this@SearchFriendDialog)
            }
        } else {
            mEventBinder?.bindEvent(this@SearchFriendDialog)
        }
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // mEventBinder is kept after unbinding, so onEventBind reuses the same instance instead of
        // creating a new one.
        mEventBinder?.unBindEvent()
    }
}
