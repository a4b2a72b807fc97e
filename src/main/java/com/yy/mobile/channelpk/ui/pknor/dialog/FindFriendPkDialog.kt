/*
 * Shows a full-width dialog listing friends who can be invited to a channel PK, loading them from
 * IChannelPKCore in pages of 50. onCreate requests page 1 and wires up the list. Scrolling to the
 * last fully visible row calls updateFriendList, which asks for the next page unless the core's
 * shared inviteList reports isEnd nonzero or a request is already pending. Replies come back as
 * plugin bus events through the event binder: a success advances friendListPage, clears isReqList
 * and redraws from inviteList, while an error only clears isReqList.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.ChannelpkDataCenter
import com.yy.mobile.channelpk.HiidoController
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriendError_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriend_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkDialogShow_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnReqChannelPk_EventArgs
import com.yy.mobile.channelpk.ui.pknor.adapter.InviteListAdapter
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

import org.jetbrains.anko.bundleOf

class FindFriendPkDialog(context: Context, bundle: Bundle) : BasePkDialog(context, R.style.channelpk_fullwith_dialog) {

    /**
     * Set to null on dismiss, so a late reply's notifyDataSetChanged does nothing.
     */
    private var adapter: InviteListAdapter? = null
    /**
     * Next page to request; it is reset to 1 by refreshFriendList and advanced only by a success
     * reply.
     */
    private var friendListPage = 1
    private val pageSize = 50
    /**
     * Keeps at most one next-page request in flight; updateFriendList sets it and either reply
     * handler clears it.
     */
    private var isReqList: Boolean = false
    /**
     * Created on the first bind and reused for every later bind.
     */
    private var mEventBinder: `FindFriendPkDialog$$EventBinder`? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLog.info(TAG, "showFindFriendPkDialog")
        // On an invalid activity it returns before any layout, request or pkState change.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showFindFriendPkDialog ActivityInvalid....")
            return
        }
        supportLandScape()
        setContentView(R.layout.layout_pk_nor_friend_list)
        // The page-1 request goes out before the adapter exists, but the reply handler's adapter
        // call is null-safe.
        refreshFriendList()

        val tv_star = findViewById<TextView>(R.id.tv_star)
        val config = CoreFactory.getCore(IChannelPKCore::class.java).rankAnchorConfig
        val maxStar = config?.randModMaxStar ?: 0
        val curStar = config?.curRandModStar ?: 0
        // Without a config both values fall back to 0, so the line is hidden; curStar 2 and
        // maxStar 5 shows "2/5" after the label.
        if (maxStar == 0) {
            tv_star.visibility = View.INVISIBLE
        } else {
            tv_star.visibility = View.VISIBLE
            tv_star.text = "今日该模式已得星星" + curStar + '/' + maxStar
            tv_star.setTextColor(Color.parseColor("#ffdd00"))
        }
        val tv_search = findViewById<TextView>(R.id.tv_search)
        tv_search.setOnClickListener {
            PluginBus.get().post(
                    ChannelPK_OnPkDialogShow_EventArgs(4, bundleOf()))
        }

        // Shows the cached count at once; each success reply rewrites this text from the core.
        val totalCount = CoreFactory.getCore(IChannelPKCore::class.java).inviteList.totalCount
        val view = findViewById<TextView>(R.id.friend_num)
        view.text = "当前有" + totalCount + "位好友可邀请"
        val recyclerView = findViewById<RecyclerView>(R.id.list)
        initInviteFriendList(recyclerView)
        // Back posts a request event on the default RxBus instead of dismissing here.
        findViewById<ImageView>(R.id.back).setOnClickListener { RxBus.getDefault().post(ChannelPK_OnReqChannelPk_EventArgs()) }

        setOnDismissListener { this@FindFriendPkDialog.adapter = null }
        // Records this dialog's state in the shared data center once setup has finished.
        ChannelpkDataCenter.pkState = 4
    }

    private fun initInviteFriendList(recyclerView: RecyclerView) {
        val layoutManager = GridLayoutManager(mContext, 1)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager as GridLayoutManager
                // Checks only when scrolling stops; with 50 items, last position 49 equals 50 - 1
                // and loads more. An empty list also matches, because the manager returns -1 and 0
                // - 1 is -1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibleItem = manager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = manager.itemCount
                    if (MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "lastVisibleItem=$lastVisibleItem totalItemCount=$totalItemCount")
                    }
                    if (lastVisibleItem == totalItemCount - 1) {
                        if (MLog.isLogLevelAboveDebug()) MLog.debug(TAG, "updateFriendList")
                        updateFriendList()
                    }
                }
            }
        })
        adapter = InviteListAdapter(mContext)
        adapter?.setOnItemClickListener(object : InviteListAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(it: View) {
                // The invite target is read from the adapter's current item, not from the clicked
                // view.
                val currntInfo = this@FindFriendPkDialog.adapter?.currntInfo
                val mobileLiveCore = CoreFactory.getCore(IMobileLiveCore::class.java)
                if (mobileLiveCore.isLoginUserMobileLive && currntInfo != null) {
                    if (MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "currntInfo$currntInfo")
                    }
                    ICoreManagerBase.getCore(IChannelPKCore::class.java).reqChannelPKInvite(currntInfo.uid)
                }
                // Reported on every click, whether or not an invite was sent.
                HiidoController.h_0008()
            }
        })
        recyclerView.adapter = adapter
    }

    override fun clear() {}

    fun refreshFriendList() {
        // Resets only the page; a pending isReqList stays set.
        friendListPage = 1
        CoreFactory.getCore(IChannelPKCore::class.java)
                .reqChannelFriendReq(friendListPage, pageSize)
    }

    fun updateFriendList() {

        val inviteFriendInfoListInfo = CoreFactory.getCore(IChannelPKCore::class.java).inviteList
        // 没有下一页了
        if (inviteFriendInfoListInfo.isEnd != 0) {
            return
        }
        // If neither reply event arrives, the flag stays set and no later page is requested.
        if (!isReqList) {
            isReqList = true
            CoreFactory.getCore(IChannelPKCore::class.java)
                    .reqChannelFriendReq(friendListPage, pageSize)
        }
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk")
    fun onChannelPKFriendRsp(eventArgs: ChannelPK_OnFindFriend_EventArgs) {
        // Advances on every success, including a page-1 refresh, so the next scroll asks for page
        // 2.
        friendListPage++
        isReqList = false
        adapter?.notifyDataSetChanged()

        val view = findViewById<TextView>(R.id.friend_num)
        view.text = "当前有" + CoreFactory.getCore(IChannelPKCore::class.java).inviteList.totalCount + "位好友可邀请"
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", sync = false)
    fun onChannelPKFriendError(eventArgs: ChannelPK_OnFindFriendError_EventArgs) {
        // The page is left unchanged, so the next scroll to the end retries the same page.
        isReqList = false
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `FindFriendPkDialog$$EventBinder`()
        }
        // The binder ignores a bind while it is already bound.
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }
}
