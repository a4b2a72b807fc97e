/*
 * Defines the grab-bear game's messages for the entertainment protocol layer: every message
 * reports the shared MAX_TYPE plus its own min type, writes its fields into a Pack in a fixed
 * order and reads them back from an Unpack in that same order. The four request and response
 * messages share ResultMessage, whose body is an int result followed by a string map, and differ
 * only in the min type passed to it. GrabBearBroadCast carries the whole game state in scalar
 * fields plus a round map and two lists of card maps, which PkGrabBearInfo.parse turns into its
 * model. registProtocols hands all five classes to ProtosMapper.
 */
package com.yy.mobile.channelpk.coremodule.model.grabbear

import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.IEntProtocol

/**
 * 抓熊玩法协议. Every message shares MAX_TYPE and is told apart by its min type; each one both
 * writes (toString) and reads (unString) its body, in the field order of its class.
 */
class PkGrabBearProtocol {

    /**
     * The request and response pairs use min types 1 and 2, and 4 and 5, with the broadcast at 3,
     * so each class has its own (MAX_TYPE, min type) pair.
     */
    companion object {
        @JvmField
        val MAX_TYPE = Uint32(9560)
        @JvmField
        val MIN_UPDATE_PK_INFO_REQ = Uint32(1)
        @JvmField
        val MIN_UPDATE_PK_INFO_RSP = Uint32(2)
        @JvmField
        val MIN_BROADCAST = Uint32(3)
        @JvmField
        val MIN_GET_CARD_REQ = Uint32(4)
        @JvmField
        val MIN_GET_CARD_RSP = Uint32(5)

        /**
         * Adds exactly the five message classes declared below; a new message class added to this
         * file also needs its own line here to reach ProtosMapper.
         */
        @JvmStatic
        fun registProtocols() {
            ProtosMapper.add(GrabBearUpdatePkInfoReq::class.java)
            ProtosMapper.add(GrabBearUpdatePkInfoRsp::class.java)
            ProtosMapper.add(GrabBearBroadCast::class.java)
            ProtosMapper.add(GrabBearGetCardReq::class.java)
            ProtosMapper.add(GrabBearGetCardRsp::class.java)
        }
    }

    /** A body of a result code and an extend map. */
    abstract class ResultMessage(private val minType: Uint32) : IEntProtocol {
        /**
         * Stays 0 until unString reads a body.
         */
        var result: Int = 0
        /**
         * A val that unString fills in place, so code holding this map sees the read values
         * without re-fetching it.
         */
        val extendInfo = mutableMapOf<String, String>()

        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = minType

        /**
         * The order written here, result then the map, is the order unString pops. Changing one
         * side alone shifts every later field. With a null bs the packed bytes are dropped.
         */
        override fun toString(bs: ByteString?) {
            val pk = Pack()
            pk.push(result)
            MarshalContainer.marshalMapStringString(pk, extendInfo)
            bs?.bytes = pk.toBytes()
        }

        /**
         * A null bs leaves every field at its previous value.
         */
        override fun unString(bs: ByteString?) {
            bs ?: return
            val up = Unpack(bs.bytes)
            result = up.popInt()
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
        }

        /**
         * Uses the runtime class name, so each of the four subclasses logs under its own name.
         */
        override fun toString(): String = "${javaClass.simpleName}{result:$result, extendInfo:$extendInfo}"
    }

    /** 请求服务端重新推送当前抓熊数据 (answered by a GrabBearBroadCast). */
    class GrabBearUpdatePkInfoReq : ResultMessage(MIN_UPDATE_PK_INFO_REQ)

    class GrabBearUpdatePkInfoRsp : ResultMessage(MIN_UPDATE_PK_INFO_RSP)

    /** 主播要牌(extendInfo["type"] = "1")或放弃("2"). */
    class GrabBearGetCardReq : ResultMessage(MIN_GET_CARD_REQ)

    class GrabBearGetCardRsp : ResultMessage(MIN_GET_CARD_RSP)

    /**
     * 抓熊数据推送, seen from the channel that receives it ("self" is the receiving channel).
     *
     * round: -1 invalid, 0 preparing, 1..3 the rounds, 4 settled. gameResult / roundInfo
     * "roundResult": 1 win, 2 lose, 3 draw, 0 none. roundInfo keys: roundIndex, phase,
     * winnerChosen, selfGiftNum, otherGiftNum, carNum, visibleCard, firstCardNumber, remainingTime,
     * duration, roundResult. A card map has "card" (its value) and "isShow" (2: face up).
     */
    class GrabBearBroadCast : IEntProtocol {
        var result: Int = 0
        var serverTime: Long = 0
        /**
         * Starts at -1, the invalid round, so a broadcast that was never read counts as not in a
         * round.
         */
        var round: Int = -1
        var isShow: Int = 0
        var popWin: Int = 0
        var arEffectUrl: String = ""
        var gameResult: Int = 0
        var selfCardSum: Int = 0
        var otherCardSum: Int = 0
        var bonus: Int = 0
        val roundInfo = mutableMapOf<String, String>()
        val selfCards = mutableListOf<Map<String, String>>()
        val otherCards = mutableListOf<Map<String, String>>()
        val extendInfo = mutableMapOf<String, String>()

        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = MIN_BROADCAST

        /**
         * Ten scalars are pushed first, in this order, then the round map, the two card lists and
         * the extend map; unString must keep the same sequence.
         */
        override fun toString(bs: ByteString?) {
            val pk = Pack()
            pk.push(result).push(serverTime).push(round).push(isShow).push(popWin).push(arEffectUrl)
                    .push(gameResult).push(selfCardSum).push(otherCardSum).push(bonus)
            MarshalContainer.marshalMapStringString(pk, roundInfo)
            MarshalContainer.marshalColMapStringString(pk, selfCards)
            MarshalContainer.marshalColMapStringString(pk, otherCards)
            MarshalContainer.marshalMapStringString(pk, extendInfo)
            bs?.bytes = pk.toBytes()
        }

        /**
         * Pops in exactly the order toString pushes. serverTime is the one scalar read with
         * popLong. A null bs leaves the defaults in place.
         */
        override fun unString(bs: ByteString?) {
            bs ?: return
            val up = Unpack(bs.bytes)
            result = up.popInt()
            serverTime = up.popLong()
            round = up.popInt()
            isShow = up.popInt()
            popWin = up.popInt()
            arEffectUrl = up.popString()
            gameResult = up.popInt()
            selfCardSum = up.popInt()
            otherCardSum = up.popInt()
            bonus = up.popInt()
            // The four collections are vals, so they are filled in place rather than replaced.
            UnmarshalContainer.unmarshalMapStringString(up, roundInfo)
            UnmarshalContainer.unmarshalColMapStringString(up, selfCards)
            UnmarshalContainer.unmarshalColMapStringString(up, otherCards)
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
        }

        override fun toString(): String {
            return "GrabBearBroadCast{result:$result, serverTime:$serverTime, round:$round, isShow:$isShow, " +
                    "popWin:$popWin, arEffectUrl:$arEffectUrl, gameResult:$gameResult, selfCardSum:$selfCardSum, " +
                    "otherCardSum:$otherCardSum, bonus:$bonus, roundInfo:$roundInfo, selfCards:$selfCards, " +
                    "otherCards:$otherCards, extendInfo:$extendInfo}"
        }
    }
}
