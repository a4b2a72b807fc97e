/*
 * Declares the channel PK messages and their shared wire body. Every message class extends PkMsg,
 * which writes and reads one layout; the classes differ only in the min type they pass to its
 * constructor. Requests and answers pair an even min type with the next odd one from 2 to 61,
 * while 1, 62 and 63 are pushes. registProtocols adds every message class to ProtosMapper, and
 * ChannelPKCoreImpl calls it when it is built, before subscribing to the pushes.
 */
package com.yy.mobile.channelpk.coremodule.core

import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.IEntProtocol

/**
 * 欢乐斗协议. Every message shares MsgMaxType.CHANNEL_PK_MAX and is told apart by its min type.
 * All of them carry the same body (see [PkMsg]); a message's own fields are named entries of
 * `data`, its lists are named entries of `lists`.
 */
class ChannelPKProtocol {

    /**
     * Every PkMsg returns this from getMaxType, so only the min type tells messages apart.
     */
    object MsgMaxType {
        @JvmField
        val CHANNEL_PK_MAX = Uint32(9580)
    }

    object MsgMinType {
        /** PK 状态推送; also what a host start intent names in its msgtype. */
        @JvmField val CHANNEL_PK_NOTIFY_MIN = Uint32(1)
        /**
         * From here up to 61, each request's min type is even and its answer's is the next odd
         * number.
         */
        @JvmField val LOAD_REQ = Uint32(2)
        @JvmField val LOAD_RSP = Uint32(3)
        @JvmField val LUCKY_ZONE_LOAD_REQ = Uint32(4)
        @JvmField val LUCKY_ZONE_LOAD_RSP = Uint32(5)
        @JvmField val GO_REQ = Uint32(6)
        @JvmField val GO_RSP = Uint32(7)
        @JvmField val GO_SIMPLE_REQ = Uint32(8)
        @JvmField val GO_SIMPLE_RSP = Uint32(9)
        @JvmField val FRIEND_CONFIG_REQ = Uint32(10)
        @JvmField val FRIEND_CONFIG_RSP = Uint32(11)
        @JvmField val FRI_SWITCH_REQ = Uint32(12)
        @JvmField val FRI_SWITCH_RSP = Uint32(13)
        @JvmField val FRIEND_LIST_REQ = Uint32(14)
        @JvmField val FRIEND_LIST_RSP = Uint32(15)
        @JvmField val SEARCH_FRIEND_REQ = Uint32(16)
        @JvmField val SEARCH_FRIEND_RSP = Uint32(17)
        @JvmField val INVITE_REQ = Uint32(18)
        @JvmField val INVITE_RSP = Uint32(19)
        @JvmField val ACCEPT_REQ = Uint32(20)
        @JvmField val ACCEPT_RSP = Uint32(21)
        @JvmField val REFUSE_REQ = Uint32(22)
        @JvmField val REFUSE_RSP = Uint32(23)
        @JvmField val QUIT_REQ = Uint32(24)
        @JvmField val QUIT_RSP = Uint32(25)
        @JvmField val QUIT_SIMPLE_REQ = Uint32(26)
        @JvmField val QUIT_SIMPLE_RSP = Uint32(27)
        @JvmField val STOP_PK_REQ = Uint32(28)
        @JvmField val STOP_PK_RSP = Uint32(29)
        @JvmField val LUCKY_ZONE_STOP_REQ = Uint32(30)
        @JvmField val LUCKY_ZONE_STOP_RSP = Uint32(31)
        @JvmField val MVP_SEAT_REQ = Uint32(32)
        @JvmField val MVP_SEAT_RSP = Uint32(33)
        @JvmField val MVP_RANK_REQ = Uint32(34)
        @JvmField val MVP_RANK_RSP = Uint32(35)
        @JvmField val MVP_PUNISH_REQ = Uint32(36)
        @JvmField val MVP_PUNISH_RSP = Uint32(37)
        @JvmField val LUCKY_ZONE_RANK_REQ = Uint32(38)
        @JvmField val LUCKY_ZONE_RANK_RSP = Uint32(39)
        @JvmField val LUCKY_ZONE_PUNISH_REQ = Uint32(40)
        @JvmField val LUCKY_ZONE_PUNISH_RSP = Uint32(41)
        @JvmField val EGG_BLOOD_REQ = Uint32(42)
        @JvmField val EGG_BLOOD_RSP = Uint32(43)
        @JvmField val USER_CALL_REQ = Uint32(44)
        @JvmField val USER_CALL_RSP = Uint32(45)
        @JvmField val REV_GIVE_UP_REQ = Uint32(46)
        @JvmField val REV_GIVE_UP_RSP = Uint32(47)
        @JvmField val REV_ACTION_REQ = Uint32(48)
        @JvmField val REV_ACTION_RSP = Uint32(49)
        @JvmField val REVENGE_INVITE_REQ = Uint32(50)
        @JvmField val REVENGE_INVITE_RSP = Uint32(51)
        @JvmField val REVENGE_CONFIRM_REQ = Uint32(52)
        @JvmField val REVENGE_CONFIRM_RSP = Uint32(53)
        @JvmField val QUERY_ACT_MODE_REQ = Uint32(54)
        @JvmField val QUERY_ACT_MODE_RSP = Uint32(55)
        @JvmField val START_ACT_PK_REQ = Uint32(56)
        @JvmField val START_ACT_PK_RSP = Uint32(57)
        @JvmField val LUCKY_CIRCLE_REQ = Uint32(58)
        @JvmField val LUCKY_CIRCLE_RSP = Uint32(59)
        @JvmField val SPORT_SWITCH_REQ = Uint32(60)
        @JvmField val SPORT_SWITCH_RSP = Uint32(61)
        /** 惩罚道具推送 (lists["tools"], data["cd"], data["luckyZone"]). */
        @JvmField val PUNISH_TOOLS_NOTIFY = Uint32(62)
        /** 席位推送 (the MVP or lucky-zone seat lists of the running PK). */
        @JvmField val SEAT_NOTIFY = Uint32(63)
    }

    /**
     * The body every channel PK message carries: result (int), data (map of named fields), lists
     * (count, then name and list of maps per list), extendInfo (map).
     */
    abstract class PkMsg(private val minType: Uint32) : IEntProtocol {
        /**
         * Written and read first in the body. Requests leave it at 0, and the core's checks treat
         * 0 on an answer as success.
         */
        var result: Int = 0
        /**
         * Every value is text. int and long parse it, and ChannelPKCoreImpl.setInfoField converts
         * it to the target field's type.
         */
        val data = mutableMapOf<String, String>()
        /**
         * Each list is a list of rows, and each row is a string map. A list name absent from the
         * message differs from an empty list, and the core's seat handling relies on that
         * difference.
         */
        val lists = mutableMapOf<String, MutableList<Map<String, String>>>()
        /**
         * Passed through as is. The match request fills it from the caller's map, and the
         * friend-config answer's copy goes into its event.
         */
        val extendInfo = mutableMapOf<String, String>()

        override fun getMaxType(): Uint32 = MsgMaxType.CHANNEL_PK_MAX

        /**
         * Returns the value each subclass fixes in its constructor.
         */
        override fun getMinType(): Uint32 = minType

        /**
         * Gives null for a missing key, whereas int and long fall back to a default.
         */
        fun str(key: String): String? = data[key]

        /**
         * Trims first: " 42" gives 42, while "4.2" or a missing key gives def.
         */
        fun int(key: String, def: Int = 0): Int = data[key]?.trim()?.toIntOrNull() ?: def

        fun long(key: String, def: Long = 0): Long = data[key]?.trim()?.toLongOrNull() ?: def

        /** The named list; empty when the message has none. */
        fun list(name: String): List<Map<String, String>> = lists[name] ?: emptyList()

        /**
         * The order is result, data, list count, then each list's name and rows, then extendInfo,
         * and it must match unString. mutableMapOf keeps insertion order, so lists are written in
         * the order they were put. With a null bs the bytes are built and dropped.
         */
        override fun toString(bs: ByteString?) {
            val pk = Pack().push(result)
            MarshalContainer.marshalMapStringString(pk, data)
            pk.push(lists.size)
            for ((name, list) in lists) {
                pk.push(name)
                MarshalContainer.marshalColMapStringString(pk, list)
            }
            MarshalContainer.marshalMapStringString(pk, extendInfo)
            bs?.bytes = pk.toBytes()
        }

        /**
         * A null bs leaves the message untouched. Entries are added to the existing maps, so
         * decoding into a message that already holds data merges with it, and a repeated list name
         * keeps the later list. A count of 0 or below reads no lists, since repeat then runs no
         * times.
         */
        override fun unString(bs: ByteString?) {
            bs ?: return
            val up = Unpack(bs.bytes)
            result = up.popInt()
            UnmarshalContainer.unmarshalMapStringString(up, data)
            repeat(up.popInt()) {
                val name = up.popString()
                val list = mutableListOf<Map<String, String>>()
                UnmarshalContainer.unmarshalColMapStringString(up, list)
                lists[name] = list
            }
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
        }

        /**
         * Used by the core's logs, and prints the whole body, rows included.
         */
        override fun toString(): String = "${javaClass.simpleName}{result:$result, data:$data, lists:$lists, extendInfo:$extendInfo}"
    }

    /** PK 状态推送: data holds ChannelPkNotifyInfo fields by name, lists its seat lists. */
    class ChannelPKNotify : PkMsg(MsgMinType.CHANNEL_PK_NOTIFY_MIN)

    class ChannelPKLoadReq : PkMsg(MsgMinType.LOAD_REQ)
    /** The current PK, with the body of a ChannelPKNotify. */
    class ChannelPKLoadRsp : PkMsg(MsgMinType.LOAD_RSP)
    class PKLuckyZoneLoadReq : PkMsg(MsgMinType.LUCKY_ZONE_LOAD_REQ)
    /**
     * The core merges a successful answer into pkInfo like a PK push, then posts the lucky-zone
     * seat event.
     */
    class PKLuckyZoneLoadRsp : PkMsg(MsgMinType.LUCKY_ZONE_LOAD_RSP)

    /** 随机匹配 (extendInfo passed through); the match itself arrives as notifies. */
    class ChannelPKGoReq : PkMsg(MsgMinType.GO_REQ)
    /**
     * The core reads nothing from this answer and reports only a failed request.
     */
    class ChannelPKGoRsp : PkMsg(MsgMinType.GO_RSP)
    class ChannelPKGoSimpleVerReq : PkMsg(MsgMinType.GO_SIMPLE_REQ)
    class ChannelPKGoSimpleVerRsp : PkMsg(MsgMinType.GO_SIMPLE_RSP)

    /** data: notifyId. Rsp data: total_count, is_open_fripk; extendInfo: the anchor's config. */
    class PCrossPKGetFriendConfigReq : PkMsg(MsgMinType.FRIEND_CONFIG_REQ)
    /**
     * The core reads total_count and is_open_fripk as ints, 0 when missing.
     */
    class PCrossPKGetFriendConfigRsp : PkMsg(MsgMinType.FRIEND_CONFIG_RSP)

    /** data: type (1 accept friends' invitations, 0 not). */
    class PCrossPKFriPKSwitchReq : PkMsg(MsgMinType.FRI_SWITCH_REQ)
    /**
     * The core reads result and type; a missing type falls back to the requested one.
     */
    class PCrossPKFriPKSwitchRsp : PkMsg(MsgMinType.FRI_SWITCH_RSP)

    /** data: page, size. Rsp data: totalCount, isEnd; lists["friends"]: uid, name, logo, ... */
    class ChannelFriendReq : PkMsg(MsgMinType.FRIEND_LIST_REQ)
    /**
     * The core reads uid, name, pic, status, isNeighbor, division, phase, starNum and specialStyle
     * from each friends row, plus totalCount and isEnd from data.
     */
    class ChannelFriendRsp : PkMsg(MsgMinType.FRIEND_LIST_RSP)
    /** data: key. Rsp lists["friends"]. */
    class PkSearchFriendReq : PkMsg(MsgMinType.SEARCH_FRIEND_REQ)
    /**
     * Rows are read as for ChannelFriendRsp. totalCount and isEnd are not read.
     */
    class PkSearchFriendRsp : PkMsg(MsgMinType.SEARCH_FRIEND_RSP)

    /** data: uid (the invited, the inviter, ...). */
    class ChannelPKInviteReq : PkMsg(MsgMinType.INVITE_REQ)
    /**
     * The core only logs this answer and the accept, refuse and quit answers below.
     */
    class ChannelPKInviteRsp : PkMsg(MsgMinType.INVITE_RSP)
    class ChannelPKAcceptReq : PkMsg(MsgMinType.ACCEPT_REQ)
    class ChannelPKAcceptRsp : PkMsg(MsgMinType.ACCEPT_RSP)
    class ChannelPKRefuseReq : PkMsg(MsgMinType.REFUSE_REQ)
    class ChannelPKRefuseRsp : PkMsg(MsgMinType.REFUSE_RSP)
    class ChannelPKQuitReq : PkMsg(MsgMinType.QUIT_REQ)
    class ChannelPKQuitRsp : PkMsg(MsgMinType.QUIT_RSP)
    class ChannelPKQuitSimpleVerReq : PkMsg(MsgMinType.QUIT_SIMPLE_REQ)
    class ChannelPKQuitSimpleVerRsp : PkMsg(MsgMinType.QUIT_SIMPLE_RSP)

    /** data: type (0 ask how many early stops are left, 1 stop). Rsp data: type, lefttimes, forbidsec. */
    class PCrossPKStopPkReq : PkMsg(MsgMinType.STOP_PK_REQ)
    /**
     * lefttimes and forbidsec are read as ints, 0 when missing.
     */
    class PCrossPKStopPkRsp : PkMsg(MsgMinType.STOP_PK_RSP)
    class LuckyZoneStopPkReq : PkMsg(MsgMinType.LUCKY_ZONE_STOP_REQ)
    class LuckyZoneStopPkRsp : PkMsg(MsgMinType.LUCKY_ZONE_STOP_RSP)

    /** data: topSid, subSid. Rsp: lists leftList/rightList, data ace, pkWin. */
    class PkMvpSeatInfoReq : PkMsg(MsgMinType.MVP_SEAT_REQ)
    /**
     * The core's applySeats handles this like a SeatNotify, but only when result is 0.
     */
    class PkMvpSeatInfoRsp : PkMsg(MsgMinType.MVP_SEAT_RSP)
    /** data: topSid, subSid. Rsp: lists leftList/rightList, data pkTmvp, pkWmvp. */
    class PkMvpRankListReq : PkMsg(MsgMinType.MVP_RANK_REQ)
    /**
     * Rows carry uid, rank, headUrl, nick, score and guardianType.
     */
    class PkMvpRankListRsp : PkMsg(MsgMinType.MVP_RANK_RSP)
    /** data: type (the chosen punish tool). */
    class PkMvpPunishTypeReq : PkMsg(MsgMinType.MVP_PUNISH_REQ)
    class PkMvpPunishTypeRsp : PkMsg(MsgMinType.MVP_PUNISH_RSP)
    /** data: topSid, subSid. Rsp: lists["rankList"], data guardianId. */
    class PkLuckyZoneRankListReq : PkMsg(MsgMinType.LUCKY_ZONE_RANK_REQ)
    /**
     * rankList rows use the same keys as the MVP rank rows.
     */
    class PkLuckyZoneRankListRsp : PkMsg(MsgMinType.LUCKY_ZONE_RANK_RSP)
    class PkLuckyZonePunishTypeReq : PkMsg(MsgMinType.LUCKY_ZONE_PUNISH_REQ)
    class PkLuckyZonePunishTypeRsp : PkMsg(MsgMinType.LUCKY_ZONE_PUNISH_RSP)

    /** data: type (egg kind). */
    class UseEggBloodReq : PkMsg(MsgMinType.EGG_BLOOD_REQ)
    /**
     * Only result is read. A failed request is reported as 255.
     */
    class UseEggBloodRsp : PkMsg(MsgMinType.EGG_BLOOD_RSP)

    /** 复仇: call for help, give up, respond (data userType, actionType). */
    class UserCallReq : PkMsg(MsgMinType.USER_CALL_REQ)
    /**
     * This answer and the two revenge answers below go through the core's resultOf, which hands
     * back only result.
     */
    class UserCallRsp : PkMsg(MsgMinType.USER_CALL_RSP)
    class RevGiveUpReq : PkMsg(MsgMinType.REV_GIVE_UP_REQ)
    class RevGiveUpRsp : PkMsg(MsgMinType.REV_GIVE_UP_RSP)
    class RevActionReq : PkMsg(MsgMinType.REV_ACTION_REQ)
    class RevActionRsp : PkMsg(MsgMinType.REV_ACTION_RSP)
    /** data: ruid (and answer: 1 accept, 2 refuse). */
    class PkRevengeInviteReq : PkMsg(MsgMinType.REVENGE_INVITE_REQ)
    /**
     * The core only logs both revenge invite answers.
     */
    class PkRevengeInviteRsp : PkMsg(MsgMinType.REVENGE_INVITE_RSP)
    class PkRevengeConfirmInviteReq : PkMsg(MsgMinType.REVENGE_CONFIRM_REQ)
    class PkRevengeConfirmInviteRsp : PkMsg(MsgMinType.REVENGE_CONFIRM_RSP)

    /** Rsp data: isOpen, title, bonusRule. */
    class QueryActivityPkModeReq : PkMsg(MsgMinType.QUERY_ACT_MODE_REQ)
    /**
     * isOpen, title and bonusRule stay text and are null when absent.
     */
    class QueryActivityPkModeRsp : PkMsg(MsgMinType.QUERY_ACT_MODE_RSP)
    /** Rsp data: errCode (the text shown on failure). */
    class StartActivityPkReq : PkMsg(MsgMinType.START_ACT_PK_REQ)
    /**
     * The core posts result and errCode whatever the result.
     */
    class StartActivityPkRsp : PkMsg(MsgMinType.START_ACT_PK_RSP)

    class PLuckyCircleEntranceInfoReq : PkMsg(MsgMinType.LUCKY_CIRCLE_REQ)
    /** 天命圈入口: data reward, signInfo; extendInfo isSignup. */
    class PLuckyCircleEntranceInfoRsp : PkMsg(MsgMinType.LUCKY_CIRCLE_RSP) {
        // Read from data on each access, null when absent.
        val reward: String? get() = data["reward"]
        val signInfo: String? get() = data["signInfo"]
    }

    /** 欢乐运动: data open (1 the anchor's sport data is shown, 0 hidden). */
    class PkSportSwitchReq : PkMsg(MsgMinType.SPORT_SWITCH_REQ)
    class PkSportSwitchRsp : PkMsg(MsgMinType.SPORT_SWITCH_RSP)

    /**
     * The core reads type, toolName and toolUrl from each tools row, and cd from data.
     */
    class PunishToolsNotify : PkMsg(MsgMinType.PUNISH_TOOLS_NOTIFY)
    /**
     * Routed to the core's applySeats, which reads pkWin, ace and the four seat lists.
     */
    class SeatNotify : PkMsg(MsgMinType.SEAT_NOTIFY)

    companion object {
        @JvmStatic
        fun registProtocols() {
            // Every message class declared above is listed, pushes included. A class left out of
            // this list is never passed to ProtosMapper.add.
            listOf(
                    ChannelPKNotify::class.java, ChannelPKLoadReq::class.java, ChannelPKLoadRsp::class.java,
                    PKLuckyZoneLoadReq::class.java, PKLuckyZoneLoadRsp::class.java,
                    ChannelPKGoReq::class.java, ChannelPKGoRsp::class.java,
                    ChannelPKGoSimpleVerReq::class.java, ChannelPKGoSimpleVerRsp::class.java,
                    PCrossPKGetFriendConfigReq::class.java, PCrossPKGetFriendConfigRsp::class.java,
                    PCrossPKFriPKSwitchReq::class.java, PCrossPKFriPKSwitchRsp::class.java,
                    ChannelFriendReq::class.java, ChannelFriendRsp::class.java,
                    PkSearchFriendReq::class.java, PkSearchFriendRsp::class.java,
                    ChannelPKInviteReq::class.java, ChannelPKInviteRsp::class.java,
                    ChannelPKAcceptReq::class.java, ChannelPKAcceptRsp::class.java,
                    ChannelPKRefuseReq::class.java, ChannelPKRefuseRsp::class.java,
                    ChannelPKQuitReq::class.java, ChannelPKQuitRsp::class.java,
                    ChannelPKQuitSimpleVerReq::class.java, ChannelPKQuitSimpleVerRsp::class.java,
                    PCrossPKStopPkReq::class.java, PCrossPKStopPkRsp::class.java,
                    LuckyZoneStopPkReq::class.java, LuckyZoneStopPkRsp::class.java,
                    PkMvpSeatInfoReq::class.java, PkMvpSeatInfoRsp::class.java,
                    PkMvpRankListReq::class.java, PkMvpRankListRsp::class.java,
                    PkMvpPunishTypeReq::class.java, PkMvpPunishTypeRsp::class.java,
                    PkLuckyZoneRankListReq::class.java, PkLuckyZoneRankListRsp::class.java,
                    PkLuckyZonePunishTypeReq::class.java, PkLuckyZonePunishTypeRsp::class.java,
                    UseEggBloodReq::class.java, UseEggBloodRsp::class.java,
                    UserCallReq::class.java, UserCallRsp::class.java,
                    RevGiveUpReq::class.java, RevGiveUpRsp::class.java,
                    RevActionReq::class.java, RevActionRsp::class.java,
                    PkRevengeInviteReq::class.java, PkRevengeInviteRsp::class.java,
                    PkRevengeConfirmInviteReq::class.java, PkRevengeConfirmInviteRsp::class.java,
                    QueryActivityPkModeReq::class.java, QueryActivityPkModeRsp::class.java,
                    StartActivityPkReq::class.java, StartActivityPkRsp::class.java,
                    PLuckyCircleEntranceInfoReq::class.java, PLuckyCircleEntranceInfoRsp::class.java,
                    PkSportSwitchReq::class.java, PkSportSwitchRsp::class.java,
                    PunishToolsNotify::class.java, SeatNotify::class.java
            ).forEach { ProtosMapper.add(it) }
        }
    }
}
