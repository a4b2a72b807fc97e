/*
 * Holds the client's state of the running channel PK and of the invite-friends list, and turns
 * channel PK answers and pushes into events on PluginBus. PK pushes and successful load answers
 * pass through onPkNotify, which merges them into pkInfo and then posts an event with no payload,
 * so listeners read getChannelPkInfo. Seat pushes and seat answers pass through applySeats, and
 * punish-tool pushes become a dialog event. Most requests go through request, whose callbacks
 * decide which event an answer or a failure posts; the revenge calls hand the result code back as
 * an Observable instead.
 */
package com.yy.mobile.channelpk.coremodule.core

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol.PkMsg
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnChannelPKNotify_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriendError_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriendInSearch_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriend_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnMatchError_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPCrossPKGetFriendConfigRspError_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkFriSwitch_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowPunishToolsDialog_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnStopChannelPk_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnUseEggBloodRsp_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_QueryActivityPkMode_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_StartActivityPkMode_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPk_Lucky_Circle_Entrance_EventArgs
import com.yy.mobile.channelpk.coremodule.event.PKLuckZone_RankList_EventArgs
import com.yy.mobile.channelpk.coremodule.event.PKLuckZone_SeatModule_UpdateSeat_EventArgs
import com.yy.mobile.channelpk.coremodule.event.PKMvp_RankList_EventArgs
import com.yy.mobile.channelpk.coremodule.event.PKMvp_SeatModule_ShowMvpSeat_EventArgs
import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem
import com.yy.mobile.util.log.MLog
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.ent.protos.IEntProtocol
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * 欢乐斗核心实现. The PK notify (and the load answers) update [pkInfo] field by field: a message's
 * data entry is written to the ChannelPkNotifyInfo field of the same name, its seat lists replace
 * the lists of the same name. Answers and broadcasts are handled on the main thread.
 */
@DartsRegister(dependent = IChannelPKCore::class)
class ChannelPKCoreImpl : AbstractBaseCore(), IChannelPKCore {

    /**
     * INFO_FIELDS is built once, on first use of the class. Class.fields yields public fields,
     * inherited ones included, and static or final ones are dropped, so a message entry is never
     * written into a constant.
     */
    companion object {
        private const val TAG = "[11-欢乐斗-ChannelPKCoreImpl]"

        /** The public instance fields of ChannelPkNotifyInfo, by name. */
        private val INFO_FIELDS: Map<String, Field> = ChannelPkNotifyInfo::class.java.fields
                .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }
                .associateBy { it.name }
    }

    /**
     * resetData replaces this object, so a caller that kept the result of getChannelPkInfo across
     * a reset keeps reading the old PK.
     */
    private var pkInfo = ChannelPkNotifyInfo()
    /**
     * A val that is cleared and refilled in place, so the object from getInviteList can be kept.
     */
    private val inviteList = IChannelPKCore.InviteListInfo()

    /**
     * registProtocols runs first, so the message classes are added to ProtosMapper before any push
     * is subscribed to. Each error callback only logs. In RxJava an error ends the stream, so that
     * push type is then no longer handled by this core.
     */
    init {
        ChannelPKProtocol.registProtocols()
        registerBroadcast(ChannelPKProtocol.ChannelPKNotify::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onPkNotify(it) }, { MLog.error(TAG, "pk notify error", it) })
        registerBroadcast(ChannelPKProtocol.SeatNotify::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ applySeats(it) }, { MLog.error(TAG, "seat notify error", it) })
        registerBroadcast(ChannelPKProtocol.PunishToolsNotify::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onPunishTools(it) }, { MLog.error(TAG, "punish tools notify error", it) })
    }

    // ---- state ----

    override fun getChannelPkInfo(): ChannelPkNotifyInfo = pkInfo

    override fun getRankAnchorConfig(): ChannelPkAnchorConfig = ChannelPkAnchorConfig.getInstance()

    override fun getInviteList(): IChannelPKCore.InviteListInfo = inviteList

    /**
     * True only when both the current channel's top and sub ids equal the PK's ltopcid and
     * lsubcid; with no ChannelApi or no current channel it is false. For example, ltopcid 100 and
     * lsubcid 200 against channel 100/201 gives false.
     */
    override fun isLeftRoom(): Boolean {
        val channel = ChannelApi.Factory.get()?.currentChannelInfo ?: return false
        return pkInfo.ltopcid == channel.topSid && pkInfo.lsubcid == channel.subSid
    }

    /**
     * pkInfo gets a fresh object, so every field goes back to its default. The invite list is
     * emptied in place and both counters are set to 0.
     */
    override fun resetData() {
        MLog.info(TAG, "resetData")
        pkInfo = ChannelPkNotifyInfo()
        inviteList.inviteList.clear()
        inviteList.totalCount = 0
        inviteList.isEnd = 0
    }

    /**
     * Serves both PK pushes and load answers with result 0.
     */
    private fun onPkNotify(notify: PkMsg) {
        MLog.info(TAG, "onPkNotify $notify")
        applyPk(notify)
        PluginBus.get().post(ChannelPK_OnChannelPKNotify_EventArgs())
    }

    /** Writes the message's fields into pkInfo, then its seat lists. */
    private fun applyPk(msg: PkMsg) {
        // Keys with no matching field are skipped, and fields the message lacks keep their values,
        // so a push can carry only what changed.
        for ((key, value) in msg.data) {
            setInfoField(key, value)
        }
        applySeatLists(msg)
    }

    /**
     * Text is trimmed and converted to the field's primitive type, so " 2" for an Int field gives
     * 2. A number that fails to parse, such as "3000000000" for an Int, throws
     * NumberFormatException, which is caught, and the field keeps its old value. A Boolean is true
     * only for "1" or "true" in any case. Strings are stored untrimmed, and fields of other types
     * are left alone.
     */
    private fun setInfoField(key: String, value: String) {
        val field = INFO_FIELDS[key] ?: return
        try {
            when (field.type) {
                Int::class.javaPrimitiveType -> field.setInt(pkInfo, value.trim().toInt())
                Long::class.javaPrimitiveType -> field.setLong(pkInfo, value.trim().toLong())
                Float::class.javaPrimitiveType -> field.setFloat(pkInfo, value.trim().toFloat())
                Boolean::class.javaPrimitiveType -> field.setBoolean(pkInfo, value == "1" || value.equals("true", true))
                String::class.java -> field.set(pkInfo, value)
            }
        } catch (e: NumberFormatException) {
            MLog.info(TAG, "ignored $key=$value")
        }
    }

    /** Replaces, in place, each seat list the message carries. */
    private fun applySeatLists(msg: PkMsg) {
        // A list the message lacks leaves its target untouched, while a carried empty list clears
        // it. The target is the live list inside pkInfo, so anyone holding that list sees the
        // change.
        fun fill(name: String, target: MutableList<PkMvpSeatRankItem>, ours: Boolean) {
            val list = msg.lists[name] ?: return
            target.clear()
            list.mapTo(target) { seat(it, ours) }
        }
        // Left-hand lists are marked as our team and right-hand lists as the other side, whichever
        // room the viewer is in.
        fill("leftList", pkInfo.leftList, true)
        fill("rightList", pkInfo.rightList, false)
        fill("lseats", pkInfo.lseats, true)
        fill("rseats", pkInfo.rseats, false)
    }

    /**
     * The events follow the lists the message carries: leftList or rightList posts the MVP seat
     * event with the updated ace, and lseats or rseats posts the lucky-zone seat event. A message
     * with both kinds posts both. No PK notify event is posted here.
     */
    private fun applySeats(msg: PkMsg) {
        MLog.info(TAG, "applySeats $msg")
        // pkWin takes the text as it is. ace goes through setInfoField, so an ace that fails to
        // parse keeps its old value.
        msg.data["pkWin"]?.let { pkInfo.pkWin = it }
        msg.data["ace"]?.let { setInfoField("ace", it) }
        applySeatLists(msg)
        if (msg.lists.containsKey("leftList") || msg.lists.containsKey("rightList")) {
            PluginBus.get().post(PKMvp_SeatModule_ShowMvpSeat_EventArgs(pkInfo.ace))
        }
        if (msg.lists.containsKey("lseats") || msg.lists.containsKey("rseats")) {
            PluginBus.get().post(PKLuckZone_SeatModule_UpdateSeat_EventArgs())
        }
    }

    private fun onPunishTools(msg: PkMsg) {
        // A push without a tools list yields an empty list, and a missing type or cd gives 0.
        // pkInfo is not touched.
        val tools = msg.list("tools").map { PkMvpToolItem(it.int("type"), it["toolName"] ?: "", it["toolUrl"] ?: "") }
        PluginBus.get().post(ChannelPK_OnShowPunishToolsDialog_EventArgs(tools, msg.int("cd")))
    }

    // ---- requests ----

    /** Sends req; the answer (or the failure, a timeout included) is handled on the main thread. */
    private fun <T : IEntProtocol> request(rspClass: Class<T>, req: IEntProtocol,
                                           onError: (Throwable) -> Unit = {}, onRsp: (T) -> Unit) {
        // onRsp runs for any answer, whatever its result, so each caller checks result itself.
        // onError takes the failure path and does nothing beyond the log by default. The
        // subscription is not kept, so a request cannot be cancelled from here.
        sendEntRequest(rspClass, req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "answer $it")
                    onRsp(it)
                }, {
                    MLog.error(TAG, "${req.javaClass.simpleName} failed", it)
                    onError(it)
                })
    }

    /** Sends req and only logs the answer: what follows comes as notifies. */
    private fun <T : IEntProtocol> requestLogged(rspClass: Class<T>, req: IEntProtocol) {
        request(rspClass, req) {}
    }

    /**
     * Values are stored with toString, so a Long uid 12345 becomes "12345". A repeated key keeps
     * the last value, and the receiver is returned for chaining.
     */
    private fun <T : PkMsg> T.put(vararg fields: Pair<String, Any>): T = apply {
        fields.forEach { (k, v) -> data[k] = v.toString() }
    }

    override fun reqChannelPKLoad() {
        // Any other result, and any failure, leaves pkInfo as it is and posts nothing.
        request(ChannelPKProtocol.ChannelPKLoadRsp::class.java, ChannelPKProtocol.ChannelPKLoadReq()) {
            if (it.result == 0) onPkNotify(it)
        }
    }

    override fun reqPKLuckyZoneLoad() {
        // The seat event is posted after onPkNotify has merged the lists and posted its own event.
        request(ChannelPKProtocol.PKLuckyZoneLoadRsp::class.java, ChannelPKProtocol.PKLuckyZoneLoadReq()) {
            if (it.result == 0) {
                onPkNotify(it)
                PluginBus.get().post(PKLuckZone_SeatModule_UpdateSeat_EventArgs())
            }
        }
    }

    /**
     * Null keys and null values are dropped, and the other entries are stored as toString. Only a
     * failed request posts the match-error event; an answer of any result posts nothing.
     */
    override fun reqChannelPKGo(extendInfo: Map<*, *>?) {
        val req = ChannelPKProtocol.ChannelPKGoReq()
        extendInfo?.forEach { (k, v) ->
            if (k != null && v != null) req.extendInfo[k.toString()] = v.toString()
        }
        request(ChannelPKProtocol.ChannelPKGoRsp::class.java, req,
                { PluginBus.get().post(ChannelPK_OnMatchError_EventArgs()) }) {}
    }

    override fun reqChannelPKGoSimpleVer() {
        request(ChannelPKProtocol.ChannelPKGoSimpleVerRsp::class.java, ChannelPKProtocol.ChannelPKGoSimpleVerReq(),
                { PluginBus.get().post(ChannelPK_OnMatchError_EventArgs()) }) {}
    }

    /**
     * A failure and an answer with a nonzero result post the same error event. On success
     * extendInfo is copied into a new HashMap, so the event does not share the answer's map.
     */
    override fun reqCrossPKGetFriendConfig(notifyId: String?) {
        val req = ChannelPKProtocol.PCrossPKGetFriendConfigReq().put("notifyId" to (notifyId ?: ""))
        request(ChannelPKProtocol.PCrossPKGetFriendConfigRsp::class.java, req,
                { PluginBus.get().post(ChannelPK_OnPCrossPKGetFriendConfigRspError_EventArgs()) }) {
            if (it.result == 0) {
                PluginBus.get().post(ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs(
                        it.int("total_count"), it.int("is_open_fripk"), HashMap(it.extendInfo)))
            } else {
                PluginBus.get().post(ChannelPK_OnPCrossPKGetFriendConfigRspError_EventArgs())
            }
        }
    }

    /**
     * A failure posts result -1 with the requested type. An answer posts its own result and type,
     * and falls back to the requested type when that entry is missing or not a number.
     */
    override fun reqCrossPKFriPKSwitch(type: Int) {
        val req = ChannelPKProtocol.PCrossPKFriPKSwitchReq().put("type" to type)
        request(ChannelPKProtocol.PCrossPKFriPKSwitchRsp::class.java, req,
                { PluginBus.get().post(ChannelPK_OnPkFriSwitch_EventArgs(-1, type)) }) {
            PluginBus.get().post(ChannelPK_OnPkFriSwitch_EventArgs(it.result, it.int("type", type)))
        }
    }

    /**
     * Page 1 or below starts the list over, and later pages append. For example, page 1 with 20
     * rows and then page 2 with 20 rows leaves 40 rows, while totalCount and isEnd take the newest
     * page's values. An error leaves the list unchanged.
     */
    override fun reqChannelFriendReq(page: Int, size: Int) {
        val req = ChannelPKProtocol.ChannelFriendReq().put("page" to page, "size" to size)
        request(ChannelPKProtocol.ChannelFriendRsp::class.java, req,
                { PluginBus.get().post(ChannelPK_OnFindFriendError_EventArgs()) }) {
            if (it.result != 0) {
                PluginBus.get().post(ChannelPK_OnFindFriendError_EventArgs())
                return@request
            }
            if (page <= 1) inviteList.inviteList.clear()
            inviteList.inviteList.addAll(it.list("friends").map { f -> friend(f) })
            inviteList.totalCount = it.int("totalCount")
            inviteList.isEnd = it.int("isEnd")
            PluginBus.get().post(ChannelPK_OnFindFriend_EventArgs())
        }
    }

    /**
     * Results replace the whole invite list but keep totalCount and isEnd from the last page load.
     * The event's flag is true when nothing matched.
     */
    override fun reqPkSearchFriend(key: String?) {
        val req = ChannelPKProtocol.PkSearchFriendReq().put("key" to (key ?: ""))
        request(ChannelPKProtocol.PkSearchFriendRsp::class.java, req,
                { PluginBus.get().post(ChannelPK_OnFindFriendError_EventArgs()) }) {
            if (it.result != 0) {
                PluginBus.get().post(ChannelPK_OnFindFriendError_EventArgs())
                return@request
            }
            val found = it.list("friends").map { f -> friend(f) }
            inviteList.inviteList.clear()
            inviteList.inviteList.addAll(found)
            PluginBus.get().post(ChannelPK_OnFindFriendInSearch_EventArgs(found.isEmpty()))
        }
    }

    /**
     * This call and the other calls that use requestLogged post nothing, whether the answer
     * arrives or the request fails.
     */
    override fun reqChannelPKInvite(uid: Long) {
        requestLogged(ChannelPKProtocol.ChannelPKInviteRsp::class.java, ChannelPKProtocol.ChannelPKInviteReq().put("uid" to uid))
    }

    override fun reqChannelPKAccept(uid: Long) {
        requestLogged(ChannelPKProtocol.ChannelPKAcceptRsp::class.java, ChannelPKProtocol.ChannelPKAcceptReq().put("uid" to uid))
    }

    override fun reqChannelPKRefuse(uid: Long) {
        requestLogged(ChannelPKProtocol.ChannelPKRefuseRsp::class.java, ChannelPKProtocol.ChannelPKRefuseReq().put("uid" to uid))
    }

    override fun reqChannelPKQuit() {
        requestLogged(ChannelPKProtocol.ChannelPKQuitRsp::class.java, ChannelPKProtocol.ChannelPKQuitReq())
    }

    override fun reqChannelPKQuitSimpleVer() {
        requestLogged(ChannelPKProtocol.ChannelPKQuitSimpleVerRsp::class.java, ChannelPKProtocol.ChannelPKQuitSimpleVerReq())
    }

    /**
     * A failure posts result 255 with the requested type and zero counts. An answer posts its
     * result, its type (or the requested one when missing), lefttimes and forbidsec, each 0 when
     * missing.
     */
    override fun reqCrossPKstopPk(type: Int) {
        val req = ChannelPKProtocol.PCrossPKStopPkReq().put("type" to type)
        request(ChannelPKProtocol.PCrossPKStopPkRsp::class.java, req,
                { PluginBus.get().post(ChannelPK_OnStopChannelPk_EventArgs(255, type, 0, 0)) }) {
            PluginBus.get().post(ChannelPK_OnStopChannelPk_EventArgs(it.result, it.int("type", type),
                    it.int("lefttimes"), it.int("forbidsec")))
        }
    }

    override fun reqLuckyZoneStopPk() {
        requestLogged(ChannelPKProtocol.LuckyZoneStopPkRsp::class.java, ChannelPKProtocol.LuckyZoneStopPkReq())
    }

    /**
     * A successful answer takes the same path as a seat push, so it updates pkInfo and posts the
     * seat events.
     */
    override fun reqPkMvpSeatInfo(topSid: Long, subSid: Long) {
        val req = ChannelPKProtocol.PkMvpSeatInfoReq().put("topSid" to topSid, "subSid" to subSid)
        request(ChannelPKProtocol.PkMvpSeatInfoRsp::class.java, req) {
            if (it.result == 0) applySeats(it)
        }
    }

    /**
     * Missing lists give empty lists, and missing pkTmvp or pkWmvp give 0. Nonzero results and
     * failures post nothing.
     */
    override fun reqPkMvpRankList(topSid: Long, subSid: Long) {
        val req = ChannelPKProtocol.PkMvpRankListReq().put("topSid" to topSid, "subSid" to subSid)
        request(ChannelPKProtocol.PkMvpRankListRsp::class.java, req) {
            if (it.result == 0) {
                PluginBus.get().post(PKMvp_RankList_EventArgs(it.list("leftList").map { r -> rankItem(r) },
                        it.list("rightList").map { r -> rankItem(r) }, it.long("pkTmvp"), it.long("pkWmvp")))
            }
        }
    }

    override fun reqPkMvpPunishType(type: Int) {
        requestLogged(ChannelPKProtocol.PkMvpPunishTypeRsp::class.java, ChannelPKProtocol.PkMvpPunishTypeReq().put("type" to type))
    }

    override fun reqPkLuckyZoneRankList(topSid: Long, subSid: Long) {
        val req = ChannelPKProtocol.PkLuckyZoneRankListReq().put("topSid" to topSid, "subSid" to subSid)
        request(ChannelPKProtocol.PkLuckyZoneRankListRsp::class.java, req) {
            if (it.result == 0) {
                PluginBus.get().post(PKLuckZone_RankList_EventArgs(it.list("rankList").map { r -> rankItem(r) },
                        it.long("guardianId")))
            }
        }
    }

    override fun reqPkLuckyZonePunishType(type: Int) {
        requestLogged(ChannelPKProtocol.PkLuckyZonePunishTypeRsp::class.java,
                ChannelPKProtocol.PkLuckyZonePunishTypeReq().put("type" to type))
    }

    override fun reqUseEggBlood(type: Int) {
        val req = ChannelPKProtocol.UseEggBloodReq().put("type" to type)
        request(ChannelPKProtocol.UseEggBloodRsp::class.java, req,
                { PluginBus.get().post(ChannelPK_OnUseEggBloodRsp_EventArgs(255)) }) {
            PluginBus.get().post(ChannelPK_OnUseEggBloodRsp_EventArgs(it.result))
        }
    }

    /** The answer's result code, delivered on the main thread. */
    private fun <T : PkMsg> resultOf(rspClass: Class<T>, req: IEntProtocol): Observable<Int> {
        // Nothing is logged or posted here. The caller subscribes, receives the result code, and
        // gets a failed request as an error on the Observable.
        return sendEntRequest(rspClass, req)
                .map { it.result }
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun reqUserCall(): Observable<Int> =
            resultOf(ChannelPKProtocol.UserCallRsp::class.java, ChannelPKProtocol.UserCallReq())

    override fun reqRevGiveUp(): Observable<Int> =
            resultOf(ChannelPKProtocol.RevGiveUpRsp::class.java, ChannelPKProtocol.RevGiveUpReq())

    override fun reqRevAction(userType: Int, actionType: Int): Observable<Int> =
            resultOf(ChannelPKProtocol.RevActionRsp::class.java,
                    ChannelPKProtocol.RevActionReq().put("userType" to userType, "actionType" to actionType))

    override fun reqPkRevengeInvite(ruid: Long) {
        requestLogged(ChannelPKProtocol.PkRevengeInviteRsp::class.java, ChannelPKProtocol.PkRevengeInviteReq().put("ruid" to ruid))
    }

    override fun reqPkRevengeConfirmInvite(ruid: Long, answer: Int) {
        requestLogged(ChannelPKProtocol.PkRevengeConfirmInviteRsp::class.java,
                ChannelPKProtocol.PkRevengeConfirmInviteReq().put("ruid" to ruid, "answer" to answer))
    }

    /**
     * The event carries whatever result arrives, and str gives null for any entry the answer
     * lacks. A failure is only logged.
     */
    override fun queryActivityPkMode() {
        request(ChannelPKProtocol.QueryActivityPkModeRsp::class.java, ChannelPKProtocol.QueryActivityPkModeReq()) {
            PluginBus.get().post(ChannelPK_QueryActivityPkMode_EventArgs(it.result, it.str("isOpen"),
                    it.str("title"), it.str("bonusRule")))
        }
    }

    override fun startActivityPk() {
        request(ChannelPKProtocol.StartActivityPkRsp::class.java, ChannelPKProtocol.StartActivityPkReq()) {
            PluginBus.get().post(ChannelPK_StartActivityPkMode_EventArgs(it.result, it.str("errCode")))
        }
    }

    /**
     * The whole answer is posted whatever its result, so receivers check result themselves.
     */
    override fun pLuckyCircleEntranceInfoReq() {
        request(ChannelPKProtocol.PLuckyCircleEntranceInfoRsp::class.java, ChannelPKProtocol.PLuckyCircleEntranceInfoReq()) {
            PluginBus.get().post(ChannelPk_Lucky_Circle_Entrance_EventArgs(it))
        }
    }

    // ---- list rows ----

    private fun seat(m: Map<String, String>, ours: Boolean) = PkMvpSeatRankItem().apply {
        // Flags count only the exact text "1", unlike setInfoField, which also accepts "true". A
        // missing uid, rank or guardianType gives 0.
        uid = m.long("uid")
        rank = m.int("rank")
        headImageUrl = m["headImageUrl"] ?: ""
        isOurTeam = ours
        isFailed = m["isFailed"] == "1"
        isMvp = m["isMvp"] == "1"
        isGuardian = m["isGuardian"] == "1"
        isSpecial = m["isSpecial"] == "1"
        guardianType = m.int("guardianType")
    }

    private fun rankItem(m: Map<String, String>) = PkMvpRankListItem(m.long("uid"), m.int("rank"),
            m["headUrl"] ?: "", m["nick"] ?: "", m.long("score"), m.int("guardianType"))

    /**
     * division and phase default to -1 when missing or not numbers; the other numbers default to
     * 0.
     */
    private fun friend(m: Map<String, String>) = InviteFriendInfo(m.long("uid"), m["name"] ?: "", m["pic"] ?: "",
            m.int("status"), m.int("isNeighbor"), m.int("division", -1), m.int("phase", -1),
            m.int("starNum"), m.int("specialStyle"))

    /**
     * Trims before parsing and falls back to def: " 7" gives 7, while "7.5" or a value beyond the
     * Int range gives def.
     */
    private fun Map<String, String>.int(key: String, def: Int = 0): Int = this[key]?.trim()?.toIntOrNull() ?: def

    private fun Map<String, String>.long(key: String, def: Long = 0): Long = this[key]?.trim()?.toLongOrNull() ?: def
}
