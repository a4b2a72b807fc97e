// In-process stand-in for the PK game server: it decodes the plug-in's requests with the plug-in's
// own protocol classes, answers them from a small state of its own and pushes broadcasts.
package com.yy.mobile.channelpk.server

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol.PkMsg
import com.yy.mobile.channelpk.coremodule.core.PKAnswerProtocol
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearProtocol
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.creategiftpk.core.GiftPkProtocol
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ent.EntTransport
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.IEntProtocol
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The state: the running PK as notify fields ([pk], the left side is always the room's own
 * channel), its MVP and lucky-zone seats, the anchor's friends, the question set, the grab-bear
 * game, the parkour game and the gift PK. Requests arrive on the main thread (see EntTransport);
 * answers and broadcasts go back through [EntTransport.deliver]. The phases of a PK follow each other on
 * main-looper timers (matching, then ready [ppDuration], PK [pkDuration], punishment
 * [pnDuration], end).
 *
 * A test or a run reads [requests] and makes the server push any broadcast with [push].
 */
class PkServer private constructor() {

    companion object {
        private const val TAG = "PkServer"
        private val INSTANCE: PkServer by lazy { PkServer() }

        @JvmStatic
        fun get(): PkServer = INSTANCE
    }

    /** Every request received, decoded, oldest first. */
    @JvmField
    val requests: MutableList<IEntProtocol> = CopyOnWriteArrayList()

    /** Seconds from a match request to the PK start, and the lengths of the PK's phases. */
    @JvmField var matchDelaySec = 3
    @JvmField var ppDuration = 10
    @JvmField var pkDuration = 120
    @JvmField var pnDuration = 30

    /** The running PK, as ChannelPkNotifyInfo field values; state "0" when none runs. */
    @JvmField val pk = mutableMapOf<String, String>()
    @JvmField val seats = mutableMapOf<String, MutableList<Map<String, String>>>()
    /** The channel a random match meets. */
    @JvmField val stranger = mapOf("uid" to "20001", "topSid" to "30001", "subSid" to "30002", "name" to "路人主播")
    @JvmField val friends = mutableListOf<Map<String, String>>()
    @JvmField var acceptFriendInvites = 1
    @JvmField var stopTimesLeft = 2
    @JvmField var sportOpen = 0
    /** When set, an activity PK start fails with this error code. */
    @JvmField var activityPkErrCode = ""
    /** False: an invited friend never answers. */
    @JvmField var friendsAnswer = true
    /** The anchor's configuration, sent with the configuration answer. */
    @JvmField val anchorConfig = mutableMapOf<String, String>()
    /** Question set: question_id, content, option1..4 (base64) and the right option as "answer". */
    @JvmField val questions = mutableListOf<Map<String, String>>()
    @JvmField var answerScore = 0
    @JvmField var grabBear = PkGrabBearProtocol.GrabBearBroadCast()
    @JvmField var parkour = ParKourProtocol.GameStateRsp()
    /** The gift PK's granted seconds while one runs, else 0. */
    @JvmField var giftPkDuration = 0

    private val timers = Any()
    private val main = Handler(Looper.getMainLooper())
    private var phaseEndsAt = 0L
    private var revAction = 0
    private var revGiveUp = false
    /** The answer game's questions are over (their time has run out): its result shows. */
    private var answerOver = false

    init {
        ChannelPKProtocol.registProtocols()
        PKAnswerProtocol.registProtocols()
        PkGrabBearProtocol.registProtocols()
        ParKourProtocol.registProtocols()
        GiftPkProtocol.registProtocols()
        reset()
    }

    /** Back to the first state: no PK, five friends, three questions, no requests seen. */
    fun reset() {
        main.removeCallbacksAndMessages(timers)
        requests.clear()
        pk.clear()
        pk["state"] = "0"
        seats.clear()
        friends.clear()
        listOf("好友一" to 0, "好友二" to 0, "好友三" to 1, "好友四" to 2, "好友五" to 0).forEachIndexed { i, (name, status) ->
            friends.add(mapOf("uid" to "${10001 + i}", "name" to name, "pic" to "", "status" to "$status",
                    "isNeighbor" to "0", "division" to "${i % 4}", "phase" to "1", "starNum" to "${i + 1}",
                    "topSid" to "${40001 + i}", "subSid" to "${40001 + i}"))
        }
        acceptFriendInvites = 1
        stopTimesLeft = 2
        sportOpen = 0
        activityPkErrCode = ""
        friendsAnswer = true
        anchorConfig.clear()
        anchorConfig.putAll(mapOf("division" to "2", "phase" to "3", "divisionVer" to "1", "additionGrowth" to "1.2",
                "curRandModStar" to "1", "randModMaxStar" to "5"))
        questions.clear()
        listOf(
                listOf("1+1=?", "1", "2", "3", "4", "2"),
                listOf("一周有几天?", "5", "6", "7", "8", "3"),
                listOf("水的化学式?", "H2O", "CO2", "O2", "NaCl", "1")
        ).forEachIndexed { i, q ->
            questions.add(mapOf("question_id" to "${101 + i}", "content" to b64(q[0]), "option1" to b64(q[1]),
                    "option2" to b64(q[2]), "option3" to b64(q[3]), "option4" to b64(q[4]), "answer" to q[5]))
        }
        answerScore = 0
        grabBear = PkGrabBearProtocol.GrabBearBroadCast().apply { round = 0; isShow = 1 }
        parkour = parkourGame()
        revAction = 0
        revGiveUp = false
        answerOver = false
        giftPkDuration = 0
    }

    /**
     * Pushes a broadcast as the real server does; a pushed PK notify also becomes the server's PK
     * (and, in an answer PK, entering phase 5 or 6 pushes the answer state); a pushed seat notify's
     * lists become the server's seats; a pushed grab-bear broadcast becomes the server's game and
     * carries its time.
     */
    fun push(message: IEntProtocol) {
        if (message is ParKourProtocol.GameStateRsp) parkour = message
        val phase = pk["type"]
        if (message is ChannelPKProtocol.ChannelPKNotify) {
            pk.putAll(message.data)
            seats.putAll(message.lists)
        }
        if (message is ChannelPKProtocol.SeatNotify) seats.putAll(message.lists)
        if (message is PkGrabBearProtocol.GrabBearBroadCast) {
            grabBear = message
            message.serverTime = System.currentTimeMillis()
        }
        send(message)
        // Entering the PK or punishment phase of an answer PK brings its answer state, as the
        // server's own timers do.
        if (message is ChannelPKProtocol.ChannelPKNotify && pk["type"] != phase && pk["type"] in setOf("5", "6")) {
            pushAnswerState()
        }
    }

    /** The body of message as the plug-in reads it (parkour classes write no body of their own). */
    fun encode(message: IEntProtocol): ByteArray = when (message) {
        is ParKourProtocol.GameStateRsp -> Pack().run {
            push(if (message.result) 0 else 1).push(message.status.ordinal).push(message.gameId)
                    .push(message.trackLength).push(message.countDown).push(if (message.beginRun) 1 else 0)
            MarshalContainer.marshalColMapStringString(this, message.anchors.orEmpty().map { a ->
                mapOf("index" to "${a.index}", "anchorId" to "${a.uid}", "topCid" to "${a.topSid}",
                        "subCid" to "${a.subSid}", "isLiving" to if (a.isLiving) "1" else "0", "rank" to "${a.rank}",
                        "icon" to a.icon, "score" to "${a.score}", "virScore" to "${a.virScore}",
                        "showColorGun" to if (a.showColorGun) "1" else "0", "circleNums" to "${a.circleNums}",
                        "normalGrowth" to "${a.normalGrowth}", "extraGrowth" to "${a.extraGrowth}", "cupNum" to "${a.cupNum}")
            })
            MarshalContainer.marshalMapStringString(this, message.mvpTips)
            MarshalContainer.marshalMapStringString(this, message.resUrl)
            push(message.serverTime)
            MarshalContainer.marshalMapStringString(this, message.extendInfo)
            toBytes()
        }
        is ParKourProtocol.GiftPopNotify -> Pack().run {
            push(message.tips ?: "").push(message.giftId ?: 0)
            MarshalContainer.marshalMapStringString(this, message.extendInfo)
            toBytes()
        }
        is ParKourProtocol.PlayArEffectNotify -> Pack().run {
            push(message.url ?: "")
            MarshalContainer.marshalMapStringString(this, message.extendInfo)
            toBytes()
        }
        else -> ProtosMapper.marshal(message)
    }

    private fun send(message: IEntProtocol) {
        MLog.info(TAG, "-> $message")
        EntTransport.get().deliver(message.maxType, message.minType, encode(message))
    }

    private fun later(seconds: Int, action: () -> Unit) {
        main.postAtTime({ action() }, timers, SystemClock.uptimeMillis() + seconds * 1000L)
    }

    private fun b64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    /** Called by the transport with a request's bytes. */
    fun onRequest(max: Uint32, min: Uint32, body: ByteArray) {
        val req = try {
            ProtosMapper.unmarshal(max, min, body)
        } catch (e: RuntimeException) {
            MLog.error(TAG, "unreadable request $max/$min", e)
            return
        }
        if (req == null) {
            MLog.info(TAG, "unknown request $max/$min")
            return
        }
        MLog.info(TAG, "<- $req")
        requests.add(req)
        when (req) {
            is PkMsg -> onPkRequest(req)
            is PKAnswerProtocol.PKAnswerExerciseReq -> send(answerState(PKAnswerProtocol.PKAnswerExerciseRsp()))
            is PKAnswerProtocol.PKAnswerChooseReq -> onChoose(req)
            is PkGrabBearProtocol.GrabBearUpdatePkInfoReq -> {
                send(PkGrabBearProtocol.GrabBearUpdatePkInfoRsp())
                pushGrabBear()
            }
            is PkGrabBearProtocol.GrabBearGetCardReq -> {
                send(PkGrabBearProtocol.GrabBearGetCardRsp())
                grabBear.roundInfo["winnerChosen"] = req.extendInfo["type"] ?: "0"
                pushGrabBear()
            }
            is ParKourProtocol.GameStateReq -> send(parkour.apply { serverTime = System.currentTimeMillis() })
            is GiftPkProtocol.MobGiftPkStartReq -> send(GiftPkProtocol.MobGiftPkStartRsp().apply {
                if (giftPkDuration > 0) {
                    result = 1
                    msg = "正在进行礼物PK"
                } else {
                    giftPkDuration = req.duration
                    result = 0
                }
                duration = giftPkDuration
            })
            is GiftPkProtocol.MobGiftPkStopReq -> {
                giftPkDuration = 0
                send(GiftPkProtocol.MobGiftPkStopRsp().apply { result = 0 })
            }
        }
    }

    // ---- parkour ----

    /**
     * A race in its READY phase: four anchors, the first one the room the start example opens
     * (channel 80001/80002, anchor 10001), with the game's resources and MVP tips.
     */
    private fun parkourGame() = ParKourProtocol.GameStateRsp().apply {
        result = true
        status = ParKourProtocol.GameStatus.READY
        gameId = "parkour-1"
        trackLength = 100
        countDown = 10
        anchors = listOf(Triple(10001L, 80001L, 80002L), Triple(20001L, 30001L, 30002L),
                Triple(20002L, 30003L, 30004L), Triple(20003L, 30005L, 30006L)).mapIndexed { i, (uid, top, sub) ->
            ParKourProtocol.GameAnchorInfo().apply {
                index = i + 1; this.uid = uid; topSid = top; subSid = sub; icon = "http://img.example/parkour/$uid.png"
            }
        }.toMutableList()
        resUrl.putAll(mapOf("logoUrl" to "http://res.example/parkour/logo.svga", "ofUrl" to "http://res.example/parkour/track.zip",
                "colorGunUrl" to "http://res.example/parkour/salute.svga", "resUrl" to "http://res.example/parkour/result.svga"))
        mvpTips.putAll(mapOf("tips" to "[userNick]为[anchorNick]助跑最多", "userNick" to "跑酷观众", "anchorNick" to "主播一"))
    }

    // ---- channel PK ----

    private fun <T : PkMsg> T.reply(result: Int = 0, vararg fields: Pair<String, Any>): T = apply {
        this.result = result
        fields.forEach { (k, v) -> data[k] = v.toString() }
    }

    private fun onPkRequest(req: PkMsg) {
        when (req) {
            is ChannelPKProtocol.ChannelPKLoadReq -> send(current(ChannelPKProtocol.ChannelPKLoadRsp()))
            is ChannelPKProtocol.PKLuckyZoneLoadReq -> {
                if (pk["state"] != "1") startPk(stranger, "pk_type" to 2, "luckyZone" to 1, "pkstate" to "1",
                        "mvpMode" to 0, "title" to "第1轮", "phase" to 1, "totalPhase" to 3, announce = false)
                send(current(ChannelPKProtocol.PKLuckyZoneLoadRsp()))
            }
            is ChannelPKProtocol.ChannelPKGoReq -> {
                send(ChannelPKProtocol.ChannelPKGoRsp())
                match(simpleVer = 0)
            }
            is ChannelPKProtocol.ChannelPKGoSimpleVerReq -> {
                send(ChannelPKProtocol.ChannelPKGoSimpleVerRsp())
                match(simpleVer = 1)
            }
            is ChannelPKProtocol.StartActivityPkReq -> {
                if (activityPkErrCode.isNotEmpty()) {
                    send(ChannelPKProtocol.StartActivityPkRsp().reply(1, "errCode" to activityPkErrCode))
                } else {
                    send(ChannelPKProtocol.StartActivityPkRsp())
                    match(simpleVer = 0)
                }
            }
            is ChannelPKProtocol.PCrossPKGetFriendConfigReq -> send(ChannelPKProtocol.PCrossPKGetFriendConfigRsp()
                    .reply(0, "total_count" to friends.size, "is_open_fripk" to acceptFriendInvites)
                    .apply { extendInfo.putAll(anchorConfig) })
            is ChannelPKProtocol.PCrossPKFriPKSwitchReq -> {
                acceptFriendInvites = req.int("type")
                send(ChannelPKProtocol.PCrossPKFriPKSwitchRsp().reply(0, "type" to acceptFriendInvites))
            }
            is ChannelPKProtocol.ChannelFriendReq -> {
                val size = req.int("size", 20).coerceAtLeast(1)
                val from = ((req.int("page", 1) - 1) * size).coerceIn(0, friends.size)
                val to = (from + size).coerceAtMost(friends.size)
                send(ChannelPKProtocol.ChannelFriendRsp()
                        .reply(0, "totalCount" to friends.size, "isEnd" to if (to >= friends.size) 1 else 0)
                        .apply { lists["friends"] = friends.subList(from, to).toMutableList() })
            }
            is ChannelPKProtocol.PkSearchFriendReq -> {
                val key = req.str("key").orEmpty().trim()
                send(ChannelPKProtocol.PkSearchFriendRsp().apply {
                    lists["friends"] = friends.filter { key.isNotEmpty() && (it["uid"] == key || it["name"]!!.contains(key)) }
                            .toMutableList()
                })
            }
            is ChannelPKProtocol.ChannelPKInviteReq -> {
                send(ChannelPKProtocol.ChannelPKInviteRsp())
                val friend = friends.find { it["uid"] == req.str("uid") }
                if (friend == null || friend["status"] != "0") {
                    notifyPk("state" to 0, "result" to 1, "errDesc" to "对方暂时无法接受邀请")
                } else {
                    notifyPk("state" to 1, "type" to 2, "result" to 0, "iv_uid" to friend["uid"]!!,
                            "iv_name" to friend["name"]!!, "iv_head_url" to friend["pic"]!!, "iv_left_sec" to 10)
                    if (friendsAnswer) later(2) { startPk(friend, "pk_type" to 1) }
                }
            }
            is ChannelPKProtocol.ChannelPKAcceptReq -> {
                send(ChannelPKProtocol.ChannelPKAcceptRsp())
                if (pk["state"] == "1" && pk["type"] == "3" && pk["iv_uid"] == req.str("uid")) {
                    val inviter = friends.find { it["uid"] == req.str("uid") }
                            ?: mapOf("uid" to req.str("uid").orEmpty(), "topSid" to "50001", "subSid" to "50001", "name" to pk["iv_name"].orEmpty())
                    startPk(inviter, "pk_type" to 1)
                } else {
                    notifyPk("state" to 0, "result" to 2, "errDesc" to "邀请已失效")
                }
            }
            is ChannelPKProtocol.ChannelPKRefuseReq -> {
                send(ChannelPKProtocol.ChannelPKRefuseRsp())
                endPk()
            }
            is ChannelPKProtocol.ChannelPKQuitReq -> {
                send(ChannelPKProtocol.ChannelPKQuitRsp())
                endPk()
            }
            is ChannelPKProtocol.ChannelPKQuitSimpleVerReq -> {
                send(ChannelPKProtocol.ChannelPKQuitSimpleVerRsp())
                endPk()
            }
            is ChannelPKProtocol.PCrossPKStopPkReq -> {
                val type = req.int("type")
                val result = when {
                    type == 0 -> 0
                    pk["state"] != "1" -> 1
                    pk["type"] == "6" -> 2
                    stopTimesLeft <= 0 -> 4
                    else -> 0
                }
                if (type == 1 && result == 0) stopTimesLeft--
                send(ChannelPKProtocol.PCrossPKStopPkRsp().reply(result, "type" to type, "lefttimes" to stopTimesLeft, "forbidsec" to 0))
                if (type == 1 && result == 0) endPk()
            }
            is ChannelPKProtocol.LuckyZoneStopPkReq -> {
                send(ChannelPKProtocol.LuckyZoneStopPkRsp())
                pk["giveUpCount"] = "${(pk["giveUpCount"]?.toIntOrNull() ?: 0) + 1}"
                endPk()
            }
            is ChannelPKProtocol.PkMvpSeatInfoReq -> send(ChannelPKProtocol.PkMvpSeatInfoRsp()
                    .reply(0, "ace" to (pk["ace"] ?: "-1"), "pkWin" to (pk["pkWin"] ?: "0")).apply {
                        lists["leftList"] = seats["leftList"] ?: mutableListOf()
                        lists["rightList"] = seats["rightList"] ?: mutableListOf()
                    })
            is ChannelPKProtocol.PkMvpRankListReq -> send(ChannelPKProtocol.PkMvpRankListRsp()
                    .reply(0, "pkTmvp" to LoginUtil.getUid(), "pkWmvp" to (stranger["uid"] ?: "0")).apply {
                        lists["leftList"] = rankRows(seats["leftList"])
                        lists["rightList"] = rankRows(seats["rightList"])
                    })
            is ChannelPKProtocol.PkLuckyZoneRankListReq -> {
                // The side asked for (by its top channel); its nicks go out in base64.
                val side = seats[if (req.str("topSid") == pk["rtopcid"]) "rseats" else "lseats"]
                send(ChannelPKProtocol.PkLuckyZoneRankListRsp()
                        .reply(0, "guardianId" to (side?.firstOrNull()?.get("uid") ?: "0"))
                        .apply { lists["rankList"] = rankRows(side).map { it + ("nick" to b64(it["nick"].orEmpty())) }.toMutableList() })
            }
            is ChannelPKProtocol.PkMvpPunishTypeReq -> send(ChannelPKProtocol.PkMvpPunishTypeRsp())
            is ChannelPKProtocol.PkLuckyZonePunishTypeReq -> send(ChannelPKProtocol.PkLuckyZonePunishTypeRsp())
            is ChannelPKProtocol.UseEggBloodReq -> {
                val running = pk["state"] == "1"
                send(ChannelPKProtocol.UseEggBloodRsp().reply(if (running) 0 else 2))
                if (running) notifyPk("lnum" to (pk["lnum"]?.toIntOrNull() ?: 0) + 100)
            }
            is ChannelPKProtocol.UserCallReq -> send(ChannelPKProtocol.UserCallRsp())
            is ChannelPKProtocol.RevGiveUpReq -> {
                send(ChannelPKProtocol.RevGiveUpRsp().reply(if (revGiveUp) 1 else 0))
                revGiveUp = true
            }
            is ChannelPKProtocol.RevActionReq -> {
                send(ChannelPKProtocol.RevActionRsp().reply(revAction))
                if (revAction == 0) revAction = if (req.int("actionType") == 1) 1 else 2
            }
            is ChannelPKProtocol.PkRevengeInviteReq -> send(ChannelPKProtocol.PkRevengeInviteRsp())
            is ChannelPKProtocol.PkRevengeConfirmInviteReq -> {
                send(ChannelPKProtocol.PkRevengeConfirmInviteRsp())
                if (req.int("answer") == 1) {
                    startPk(mapOf("uid" to req.str("ruid").orEmpty(), "topSid" to "60001", "subSid" to "60001", "name" to "复仇主播"),
                            "pk_type" to 1, "avgMod" to 2)
                }
            }
            is ChannelPKProtocol.QueryActivityPkModeReq -> send(ChannelPKProtocol.QueryActivityPkModeRsp()
                    .reply(0, "isOpen" to "1", "title" to "周末活动赛", "bonusRule" to "1.5"))
            is ChannelPKProtocol.PLuckyCircleEntranceInfoReq -> send(ChannelPKProtocol.PLuckyCircleEntranceInfoRsp()
                    .reply(0, "reward" to "幸运礼盒", "signInfo" to "已有12位主播报名").apply { extendInfo["isSignup"] = "0" })
            is ChannelPKProtocol.PkSportSwitchReq -> {
                sportOpen = req.int("open")
                send(ChannelPKProtocol.PkSportSwitchRsp())
            }
        }
    }

    /** The running PK (or state 0) with its seats, ltime counted down to now. */
    private fun <T : PkMsg> current(rsp: T): T = rsp.apply {
        data.putAll(pk)
        if (pk["state"] == "1" && phaseEndsAt > 0) {
            data["ltime"] = "${((phaseEndsAt - SystemClock.uptimeMillis()) / 1000).coerceAtLeast(0)}"
        }
        data["now"] = "${System.currentTimeMillis() * 1000}"
        lists.putAll(seats)
    }

    private fun notifyPk(vararg fields: Pair<String, Any>) {
        fields.forEach { (k, v) -> pk[k] = v.toString() }
        pk["now"] = "${System.currentTimeMillis() * 1000}"
        send(ChannelPKProtocol.ChannelPKNotify().apply {
            data.putAll(pk)
            lists.putAll(seats)
        })
    }

    private fun match(simpleVer: Int) {
        main.removeCallbacksAndMessages(timers)
        pk.clear()
        notifyPk("state" to 1, "type" to 1, "result" to 0, "simpleVer" to simpleVer)
        later(matchDelaySec) { startPk(stranger, "pk_type" to 2, "simpleVer" to simpleVer) }
    }

    /** Starts a PK of the room's channel (left) against [other], then runs its phases. */
    private fun startPk(other: Map<String, String>, vararg extra: Pair<String, Any>, announce: Boolean = true) {
        main.removeCallbacksAndMessages(timers)
        answerOver = false
        val self = ChannelApi.Factory.get()?.currentChannelInfo
        val simpleVer = pk["simpleVer"] ?: "0"
        pk.clear()
        pk.putAll(mapOf("state" to "1", "type" to "4", "result" to "0", "errDesc" to "", "simpleVer" to simpleVer,
                "luid" to "${LoginUtil.getUid()}", "ltopcid" to "${self?.topSid ?: 0}", "lsubcid" to "${self?.subSid ?: 0}",
                "ruid" to other["uid"].orEmpty(), "rtopcid" to other["topSid"].orEmpty(), "rsubcid" to other["subSid"].orEmpty(),
                "rnick" to other["name"].orEmpty(), "lstatus" to "1", "rstatus" to "1", "lnum" to "0", "rnum" to "0",
                "ppDuration" to "$ppDuration", "pkDuration" to "$pkDuration", "pnDuration" to "$pnDuration",
                "ltime" to "$ppDuration", "mvpMode" to "1", "divisionVer" to "1", "title" to "准备", "pkWin" to "0", "ace" to "-1"))
        extra.forEach { (k, v) -> pk[k] = v.toString() }
        val lucky = pk["luckyZone"] == "1"
        seats.clear()
        fun seatRows(base: Long, count: Int) = MutableList(count) {
            mapOf("uid" to "${base + it}", "rank" to "${it + 1}", "headImageUrl" to "", "guardianType" to "0",
                    "nick" to "观众${base + it}", "score" to "${(count - it) * 100}")
        }
        seats[if (lucky) "lseats" else "leftList"] = seatRows(70001, 3)
        seats[if (lucky) "rseats" else "rightList"] = seatRows(80001, 2)
        phaseEndsAt = SystemClock.uptimeMillis() + ppDuration * 1000L
        if (announce) notifyPk() else pk["now"] = "${System.currentTimeMillis() * 1000}"
        later(ppDuration) {
            phaseEndsAt = SystemClock.uptimeMillis() + pkDuration * 1000L
            notifyPk("type" to 5, "ltime" to pkDuration, "title" to if (lucky) pk["title"].orEmpty() else "PK")
            pushAnswerState()
        }
        later(ppDuration + pkDuration) {
            phaseEndsAt = SystemClock.uptimeMillis() + pnDuration * 1000L
            val l = pk["lnum"]?.toIntOrNull() ?: 0
            val r = pk["rnum"]?.toIntOrNull() ?: 0
            notifyPk("type" to 6, "ltime" to pnDuration, "title" to if (lucky) pk["title"].orEmpty() else "惩罚", "pkWin" to if (l > r) 1 else if (r > l) 2 else 0)
            pushAnswerState()
        }
        later(ppDuration + pkDuration + pnDuration) { endPk() }
    }

    private fun endPk() {
        main.removeCallbacksAndMessages(timers)
        phaseEndsAt = 0
        notifyPk("state" to 0, "type" to 0, "result" to 0, "ltime" to 0)
    }

    private fun rankRows(seatRows: List<Map<String, String>>?): MutableList<Map<String, String>> =
            seatRows.orEmpty().map {
                mapOf("uid" to it["uid"].orEmpty(), "rank" to it["rank"].orEmpty(), "headUrl" to it["headImageUrl"].orEmpty(),
                        "nick" to it["nick"].orEmpty(), "score" to it["score"].orEmpty(), "guardianType" to it["guardianType"].orEmpty())
            }.toMutableList()

    // ---- answer ----

    /**
     * The answer game seen now: on while the PK's play mode is "1"; prepared in the ready phase,
     * its questions in the PK phase until their time is over, then its result.
     */
    private fun <T : PKAnswerProtocol.PKAnswerExerciseRsp> answerState(rsp: T): T = rsp.apply {
        val on = pk["state"] == "1" && pk["funMode"]?.trim() == "1"
        gameId = if (on) "answer-${pk["ruid"]}" else ""
        isExercise = Uint32(if (on) 1 else 0)
        status = Uint32(when { answerOver || pk["type"] == "6" -> 2; pk["type"] == "5" -> 1; else -> 0 })
        if (status?.toInt() == 2) {
            result = Uint32(if (answerScore > 0) 1 else 2)
            addTicket = Uint32(answerScore)
        }
        // Questions are numbered from 1 in the order sent, as the plug-in reads them.
        exerciseNO = Uint32(1)
        questionStatus = Uint32(1)
        canAnswer = Uint32(1)
        countdown = Uint32(10)
        questionTime = Uint32(10)
        allScore = Uint32(answerScore)
        questionScore = Uint32(0)
        oppoAllScore = Uint32(0)
        oppoQuestionScore = Uint32(0)
        questions.addAll(this@PkServer.questions.mapIndexed { i, q -> q - "answer" + ("question_id" to "${i + 1}") })
    }

    /**
     * In an answer PK (play mode "1") each phase change is pushed as the answer state; once the
     * questions have had their time (10 s each), the result is pushed.
     */
    private fun pushAnswerState() {
        if (pk["funMode"]?.trim() != "1") return
        val state = answerState(PKAnswerProtocol.PKAnswerExerciseNotify())
        send(state)
        if (state.status?.toInt() == 1) later(questions.size * 10) {
            answerOver = true
            pushAnswerState()
        }
    }

    private fun onChoose(req: PKAnswerProtocol.PKAnswerChooseReq) {
        val question = questions.getOrNull(req.questionId - 1)
        val right = question?.get("answer")?.toIntOrNull() ?: 0
        if (req.option == right) answerScore += 10
        send(answerState(PKAnswerProtocol.PKAnswerChooseRsp()).apply {
            status = Uint32(1)
            exerciseNO = Uint32(req.questionId)
            canAnswer = Uint32(0)
            questions.clear()
            val marks = (1..4).map { Uint32(if (it == right) 1 else if (it == req.option) 2 else 0) }
            answerStatus1 = marks[0]; answerStatus2 = marks[1]; answerStatus3 = marks[2]; answerStatus4 = marks[3]
            if (question != null) {
                this.question = question["content"]
                answer1 = question["option1"]; answer2 = question["option2"]
                answer3 = question["option3"]; answer4 = question["option4"]
            }
        })
    }

    // ---- grab bear ----

    private fun pushGrabBear() {
        grabBear.serverTime = System.currentTimeMillis()
        send(grabBear)
    }
}
