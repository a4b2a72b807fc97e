/*
 * Defines the wire messages for a channel parkour game: a game-state request, its response, a
 * red-packet gift prompt push and an AR effect push. All four share one max type and differ by min
 * type. registProtocols hands each class to ProtosMapper. Each decoder reads fields from an Unpack
 * in a fixed order that must match the sender's layout. GameStateRsp also turns its anchor list of
 * string maps into sorted GameAnchorInfo objects and picks out the anchor whose channel matches
 * the current channel.
 */
package com.yy.mobile.channelpk.parkour.protocol

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.util.StringUtils
import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.IEntProtocol

import java.io.Serializable

class ParKourProtocol {

    /**
     * Decoded from the wire integer by parseGameStatus.
     */
    enum class GameStatus {
        //空闲
        NONE,
        //倒计时准备状态
        READY,
        //跑道上跑步的状态
        RUNNING,
        //抢红包状态
        BONUS,
    }

    /**
     * Filled only from the string maps in GameStateRsp.parseAnchorInfo, so every field arrives as
     * text and is parsed there.
     */
    class GameAnchorInfo : Serializable {
        ///主播位置排序
        var index: Int = -1
        //主播uid
        var uid: Long = 0
        //主播频道topsid
        var topSid: Long = 0
        //主播频道subsid
        var subSid: Long = 0
        //主播是否正在开播
        var isLiving: Boolean = true
        //主播排名，默认为-1
        var rank: Int = -1
        //图标url
        var icon: String = ""
        //anchor score
        var score :Int = 0
        //virtual score
        var virScore: Int = 0
        //主播的文本背景是否显示颜色
        var showColorGun : Boolean = false
        //circleNums
        var circleNums : Int = 0
        //normalGrowth
        var normalGrowth : Long = 0
        //extraGrowth
        var extraGrowth : Long = 0
        //cupNum
        var cupNum : Int = 0

        override fun toString(): String {
            return "{index: $index, uid:$uid, topSid:$topSid, subSid:$subSid, isLiving:$isLiving," +
                    "rank:$rank, icon:$icon, score:$score, virScore:$virScore, showColorGun:$showColorGun,"+
                    "circleNums:$circleNums, normalGrowth:$normalGrowth, extraGroth:$extraGrowth, cupNum:$cupNum}"
        }
    }

    class GameStateRsp : IEntProtocol {

        /**
         * True only when the wire result code is 0; any other code gives false.
         */
        var result: Boolean = false

        var status: GameStatus = GameStatus.NONE

        var gameId: String = ""

        var trackLength = 0

        // 倒计时
        var countDown = 0

        //开始跑步
        var beginRun: Boolean = false ;

        var channelAnchor: GameAnchorInfo? = null

        //按照主播位置排序
        var anchors: MutableList<GameAnchorInfo>? = null

        val mvpTips = mutableMapOf<String, String>()

        val resUrl = mutableMapOf<String, String>()

        //服务器的时间戳
        var serverTime : Long = 0

        val extendInfo = mutableMapOf<String, String>()

        /**
         * Field order is fixed: int result, int status, string gameId, int trackLength, int
         * countDown, int beginRun, list of string maps, two string maps, long serverTime, string
         * map. Reading any field out of order shifts every later one. A null ByteString leaves all
         * fields unchanged.
         */
        override fun unString(bs: ByteString?) {
            bs?.run {
                val up = Unpack(this.bytes)
                val result = up.popInt()
                // The local val result shadows the property, so the labelled this is needed to
                // assign the property rather than the local.
                this@GameStateRsp.result = result == 0
                val popInt = up.popInt().toInt()
                status = parseGameStatus(popInt);

                gameId = up.popString()

                trackLength = up.popInt()

                countDown = up.popInt()

                // Only exactly 1 counts as started; 0 or 2 both give false.
                val beginRun = up.popInt()
                this@GameStateRsp.beginRun = beginRun == 1

                // Each element holds one anchor's keys as strings, converted by parseAnchorInfo.
                val anchorInfo = ArrayList<Map<String, String>>()
                UnmarshalContainer.unmarshalColMapStringString(up, anchorInfo)
                parseAnchorInfo(anchorInfo)

                // mvpTips, resUrl and extendInfo are vals, so they are filled in place rather than
                // replaced.
                UnmarshalContainer.unmarshalMapStringString(up, mvpTips)

                UnmarshalContainer.unmarshalMapStringString(up, resUrl)

                serverTime = up.popLong()

                UnmarshalContainer.unmarshalMapStringString(up, extendInfo)

            }
        }

        /**
         * Empty, so this class never encodes a response.
         */
        override fun toString(bs: ByteString?) {

        }

        override fun getMaxType(): Uint32 {
            return MAX_TYPE
        }

        override fun getMinType(): Uint32 {
            return MIN_TYPE_GAME_STATE_RSP
        }

        override fun toString(): String {
            return "{result${result}, status:${status}, gameId:$gameId, trackLength:$trackLength, countDown:$countDown,"+
                    "beginRun:$beginRun ,anchorInfo:${anchors}, mvpTips:${mvpTips}, resUrl: ${resUrl}, timeStamp:$serverTime, extendInfo:$extendInfo}"
        }

        /**
         * Maps 1 to READY, 2 to RUNNING and 3 to BONUS; any other value, such as 0 or 9, falls
         * back to NONE.
         */
        private fun parseGameStatus(popInt: Int): GameStatus {
            var status : GameStatus;
            when(popInt) {
                1 -> status = GameStatus.READY
                2 -> status = GameStatus.RUNNING
                3 -> status = GameStatus.BONUS
                else -> status = GameStatus.NONE
            }
            return status;
        }

        // 解析主播结构体对象
        private fun parseAnchorInfo(anchorInfo: ArrayList<Map<String, String>>) {
            val list = mutableListOf<GameAnchorInfo>()

            // Read once per decode and compared by both topSid and subSid.
            val channelInfo = ChannelApi.Factory.get().currentChannelInfo
            for (map in anchorInfo) {
                val anchorInfo =
                    GameAnchorInfo().apply {
                        index = StringUtils.safeParseInt(map["index"])
                        uid = StringUtils.safeParseLong(map["anchorId"])
                        topSid = StringUtils.safeParseLong(map["topCid"])
                        subSid = StringUtils.safeParseLong(map["subCid"])
                        isLiving = map["isLiving"] == "1"
                        rank = StringUtils.safeParseInt(map["rank"])
                        icon = map["icon"] ?: ""
                        score = StringUtils.safeParseInt(map["score"])
                        virScore = StringUtils.safeParseInt(map["virScore"])
                        showColorGun = map["showColorGun"] == "1"
                        circleNums = StringUtils.safeParseInt(map["circleNums"])
                        normalGrowth = StringUtils.safeParseLong(map["normalGrowth"])
                        extraGrowth = StringUtils.safeParseLong(map["extraGrowth"])
                        cupNum = StringUtils.safeParseInt(map["cupNum"])
                    }
                // If several anchors match, the last one wins. If none match, channelAnchor is not
                // reset and keeps any value from an earlier decode.
                if (channelInfo.topSid == anchorInfo.topSid && channelInfo.subSid == anchorInfo.subSid) {
                    channelAnchor = anchorInfo
                }

                list.add(anchorInfo)
            }
            // Sorting happens after channelAnchor is chosen, but it holds the same object, which
            // stays in the list. The sort is stable: indexes 2, 0, 1 become 0, 1, 2, and equal
            // indexes keep wire order.
            list.sortBy { it.index }
            // Replaced with a fresh list on each decode rather than merged.
            anchors = list
        }
    }

    /**
     * Carries only extendInfo; decoding does nothing for this message.
     */
    class GameStateReq : IEntProtocol {

        val extendInfo = HashMap<String, String>()

        override fun unString(bs: ByteString?) {
            bs?.run {

            }
        }

        /**
         * Packing runs before the null check, so with a null ByteString the packed bytes are
         * discarded.
         */
        override fun toString(bs: ByteString?) {
            val pk = Pack()
            //marshall ext information
            MarshalContainer.marshalMapStringString(pk, extendInfo)

            bs?.run {
                this.bytes = pk.toBytes()
            }

        }

        override fun getMaxType(): Uint32 {
            return MAX_TYPE
        }

        override fun getMinType(): Uint32 {
            return MIN_TYPE_GAME_STATE_REQ
        }
    }

    /**
     * 服务器推送抢红包的提示和礼物id
     */
    class GiftPopNotify: IEntProtocol {
        /**
         * giftId starts at 0 and is overwritten by the decoded int.
         */
        var tips : String? = null
        var giftId: Int? = 0
        val extendInfo = mutableMapOf<String, String>()

        /**
         * Reads, in order, string tips, int giftId and a string map into extendInfo.
         */
        override fun unString(bs: ByteString?) {
            bs?.run {
                val unPack = Unpack(this.bytes)
                tips = unPack.popString()
                giftId = unPack.popInt()
                UnmarshalContainer.unmarshalMapStringString(unPack, extendInfo)
            }
        }

        override fun toString(bs: ByteString?) {
        }

        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = MIN_TYPE_GIFT_POP_NOTIFY
    }

    class PlayArEffectNotify: IEntProtocol {

        var url : String? = null
        val extendInfo = mutableMapOf<String, String>()

        /**
         * Reads, in order, string url and a string map into extendInfo.
         */
        override fun unString(bs: ByteString?) {
            bs?.run {
                val unPack = Unpack(this.bytes)
                url = unPack.popString()
                UnmarshalContainer.unmarshalMapStringString(unPack, extendInfo)
            }
        }

        override fun toString(bs: ByteString?) {
        }

        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = MIN_TYPE_PLAY_AR_NOTIFY
    }

    /**
     * All four messages share MAX_TYPE 9550 and differ only by min type: request 1, response 2,
     * gift push 5, AR push 7. Changing a value here changes which messages each class is paired
     * with.
     */
    companion object {
        // max type
        val MAX_TYPE : Uint32 = Uint32(9550)
        // gameStateRsp min type
        val MIN_TYPE_GAME_STATE_RSP : Uint32 = Uint32(2)
        //gameStateReq min type
        val MIN_TYPE_GAME_STATE_REQ : Uint32 = Uint32(1)

        //抢红包推送协议
        val MIN_TYPE_GIFT_POP_NOTIFY : Uint32 = Uint32(5)

        // 服务端推送AR信息
        val MIN_TYPE_PLAY_AR_NOTIFY : Uint32 = Uint32(7)

        /**
         * Registers all four message classes, including the request, with ProtosMapper.
         */
        fun registProtocols() {
            ProtosMapper.add(GameStateReq::class.java)
            ProtosMapper.add(GameStateRsp::class.java)
            ProtosMapper.add(GiftPopNotify::class.java)
            ProtosMapper.add(PlayArEffectNotify::class.java)
        }
    }
}
