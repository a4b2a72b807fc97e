/*
 * Defines the four gift PK messages, a request and a response each for start and stop, as
 * IEntProtocol classes. Each class packs its fields into bytes and unpacks them in the same order.
 * A message is identified by the companion's shared max type together with its own min type, and
 * registProtocols hands all four classes to ProtosMapper. Both directions do nothing with a null
 * ByteString; on the write side the packed bytes are simply dropped.
 */
package com.yy.mobile.creategiftpk.core

import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.IEntProtocol

/**
 * 礼物PK协议: the anchor's start request (set up in GiftPkCreateComponent) and the stop request
 * sent for the CLOSE_GIFT_PK action, with their responses. All share MAX_TYPE. Each class both
 * writes and reads its body, so the PK server stand-in reads the requests and writes the answers.
 */
class GiftPkProtocol {

    /**
     * 发起礼物PK. Wire order: duration, extendInfo (holds "anchorUid", the top mic anchor).
     */
    class MobGiftPkStartReq : IEntProtocol {
        // PK时长，单位秒
        var duration: Int = 0

        val extendInfo = HashMap<String, String>()

        override fun unString(bs: ByteString?) {
            bs?.run {
                val up = Unpack(this.bytes)
                // Fields are read in exactly the order toString(bs) pushes them, so adding or
                // moving a field means changing both methods and the other end of the wire
                // together.
                duration = up.popInt()
                UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
            }
        }

        override fun toString(bs: ByteString?) {
            val pk = Pack()
            // duration goes out wrapped in a Uint32 and is read back with popInt.
            pk.push(Uint32(duration))
            MarshalContainer.marshalMapStringString(pk, extendInfo)
            bs?.run {
                this.bytes = pk.toBytes()
            }
        }

        /**
         * The request and the response differ only in their min type.
         */
        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = MIN_TYPE_START_REQ

        override fun toString(): String {
            return "{duration:$duration, extendInfo:$extendInfo}"
        }
    }

    /**
     * Wire order: result (0 is success), msg, duration the server granted, extendInfo.
     */
    class MobGiftPkStartRsp : IEntProtocol {
        /**
         * The value stays -1 until a response is unpacked, so an unfilled response never counts as
         * a success.
         */
        var result: Int = -1
        var msg: String = ""
        var duration: Int = 0
        val extendInfo = mutableMapOf<String, String>()

        /**
         * Only a result of 0 is a success. GiftPkCreateComponent hides its dialog on success, and
         * otherwise shows msg or a fallback text.
         */
        val isSuccess: Boolean
            get() = result == 0

        override fun unString(bs: ByteString?) {
            bs?.run {
                val up = Unpack(this.bytes)
                result = up.popInt()
                msg = up.popString()
                duration = up.popInt()
                UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
            }
        }

        override fun toString(bs: ByteString?) {
            val pk = Pack()
            // push returns the Pack, so the fields chain in wire order: result, then msg, then
            // duration.
            pk.push(result).push(msg).push(duration)
            MarshalContainer.marshalMapStringString(pk, extendInfo)
            bs?.run {
                this.bytes = pk.toBytes()
            }
        }

        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = MIN_TYPE_START_RSP

        override fun toString(): String {
            return "{result:$result, msg:$msg, duration:$duration, extendInfo:$extendInfo}"
        }
    }

    /**
     * 结束礼物PK. Wire order: state (the GIFT_PK_STATE the host passed), extendInfo.
     */
    class MobGiftPkStopReq : IEntProtocol {
        /**
         * The default is 1 until reqMobGiftPkStop sets the caller's state.
         */
        var state: Int = 1
        val extendInfo = HashMap<String, String>()

        override fun unString(bs: ByteString?) {
            bs?.run {
                val up = Unpack(this.bytes)
                state = up.popInt()
                UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
            }
        }

        override fun toString(bs: ByteString?) {
            val pk = Pack()
            // As in the start request, state goes out wrapped in a Uint32 and is read with popInt.
            pk.push(Uint32(state))
            MarshalContainer.marshalMapStringString(pk, extendInfo)
            bs?.run {
                this.bytes = pk.toBytes()
            }
        }

        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = MIN_TYPE_STOP_REQ

        override fun toString(): String {
            return "{state:$state, extendInfo:$extendInfo}"
        }
    }

    /**
     * Wire order: result (0 is success), msg, extendInfo.
     */
    class MobGiftPkStopRsp : IEntProtocol {
        var result: Int = -1
        var msg: String = ""
        val extendInfo = mutableMapOf<String, String>()

        override fun unString(bs: ByteString?) {
            bs?.run {
                val up = Unpack(this.bytes)
                result = up.popInt()
                msg = up.popString()
                UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
            }
        }

        override fun toString(bs: ByteString?) {
            val pk = Pack()
            // The stop response has no duration field: only result and msg come before the map.
            pk.push(result).push(msg)
            MarshalContainer.marshalMapStringString(pk, extendInfo)
            bs?.run {
                this.bytes = pk.toBytes()
            }
        }

        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = MIN_TYPE_STOP_RSP

        override fun toString(): String {
            return "{result:$result, msg:$msg, extendInfo:$extendInfo}"
        }
    }

    companion object {
        /**
         * All four messages share this max type. Min types 1 to 4 tell them apart, and reordering
         * or reusing them changes which class a message maps to.
         */
        val MAX_TYPE: Uint32 = Uint32(9590)

        val MIN_TYPE_START_REQ: Uint32 = Uint32(1)
        val MIN_TYPE_START_RSP: Uint32 = Uint32(2)
        val MIN_TYPE_STOP_REQ: Uint32 = Uint32(3)
        val MIN_TYPE_STOP_RSP: Uint32 = Uint32(4)

        /**
         * Called from GiftPkCoreImpl's constructor, once for each core instance.
         */
        fun registProtocols() {
            ProtosMapper.add(MobGiftPkStartReq::class.java)
            ProtosMapper.add(MobGiftPkStartRsp::class.java)
            ProtosMapper.add(MobGiftPkStopReq::class.java)
            ProtosMapper.add(MobGiftPkStopRsp::class.java)
        }
    }
}
