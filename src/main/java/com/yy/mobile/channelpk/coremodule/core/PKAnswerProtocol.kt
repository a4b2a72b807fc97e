/*
 * Defines the answer-PK messages and how each is turned into bytes and read back with Pack and
 * Unpack. Requests carry a game id and, for a choice, the question and option. The three answers
 * share one body in PKAnswerExerciseRsp and differ only by min type: 2 for the config answer, 3
 * for the push and 5 for the choice. registProtocols must run before these packets can be mapped
 * to their classes. Reading must follow the writing order exactly, because Unpack is positional.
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
 * 欢乐斗答题协议. Every message shares MAX_TYPE; each one writes (toString) and reads (unString)
 * its body in the field order of its class.
 */
class PKAnswerProtocol {

    /**
     * All five messages share one max type and are told apart by min types 1 to 5.
     */
    companion object {
        @JvmField
        val MAX_TYPE = Uint32(9570)
        @JvmField
        val MIN_EXERCISE_REQ = Uint32(1)
        @JvmField
        val MIN_EXERCISE_RSP = Uint32(2)
        @JvmField
        val MIN_EXERCISE_NOTIFY = Uint32(3)
        @JvmField
        val MIN_CHOOSE_REQ = Uint32(4)
        @JvmField
        val MIN_CHOOSE_RSP = Uint32(5)

        /**
         * Adding a class more than once is left to ProtosMapper.add.
         */
        @JvmStatic
        fun registProtocols() {
            ProtosMapper.add(PKAnswerExerciseReq::class.java)
            ProtosMapper.add(PKAnswerExerciseRsp::class.java)
            ProtosMapper.add(PKAnswerExerciseNotify::class.java)
            ProtosMapper.add(PKAnswerChooseReq::class.java)
            ProtosMapper.add(PKAnswerChooseRsp::class.java)
        }
    }

    /** One question of the set: content and options are base64 of UTF-8 text. */
    class QuestionInfo(
            @JvmField val question_id: Int,
            @JvmField val content: String,
            @JvmField val option1: String?,
            @JvmField val option2: String?,
            @JvmField val option3: String?,
            @JvmField val option4: String?
    ) {
        override fun toString(): String = "QuestionInfo{id:$question_id}"
    }

    /** 查询答题配置与当前状态; gameId "0" asks for the PK now running. */
    class PKAnswerExerciseReq : IEntProtocol {
        /**
         * The default "0" means a request built without setting gameId asks for the answer PK now
         * running.
         */
        var gameId: String = "0"
        val extendInfo = mutableMapOf<String, String>()

        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = MIN_EXERCISE_REQ

        /**
         * The body is gameId, then extendInfo. With a null bs the bytes are built and dropped.
         */
        override fun toString(bs: ByteString?) {
            val pk = Pack().push(gameId)
            MarshalContainer.marshalMapStringString(pk, extendInfo)
            bs?.bytes = pk.toBytes()
        }

        /**
         * A null bs leaves every field as it was.
         */
        override fun unString(bs: ByteString?) {
            bs ?: return
            val up = Unpack(bs.bytes)
            gameId = up.popString()
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
        }

        override fun toString(): String = "PKAnswerExerciseReq{gameId:$gameId}"
    }

    /** 主播选择答案: option is 1-based. */
    class PKAnswerChooseReq : IEntProtocol {
        var gameId: String = ""
        var questionId: Int = 0
        var option: Int = 0
        val extendInfo = mutableMapOf<String, String>()

        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = MIN_CHOOSE_REQ

        override fun toString(bs: ByteString?) {
            // The wire order is gameId, questionId, option, then extendInfo; unString reads them
            // back in the same order.
            val pk = Pack().push(gameId).push(questionId).push(option)
            MarshalContainer.marshalMapStringString(pk, extendInfo)
            bs?.bytes = pk.toBytes()
        }

        override fun unString(bs: ByteString?) {
            bs ?: return
            val up = Unpack(bs.bytes)
            gameId = up.popString()
            questionId = up.popInt()
            option = up.popInt()
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
        }

        override fun toString(): String = "PKAnswerChooseReq{gameId:$gameId, questionId:$questionId, option:$option}"
    }

    /**
     * 答题状态. isExercise 1: the PK is an answer PK. status 0 start, 1 answering, 2 result (then
     * result is the outcome, 1 won, 2 lost, and addTicket the tickets won).
     * questionStatus 1 answering, 2 revive, 3 switching. answerStatusN 0 normal, 1 right, 2 wrong.
     * question and answerN are base64 of UTF-8 text. questions (question_id, content, option1..4)
     * and questionTime come with the config answer. The notify and choose answers carry the same
     * body under their own min types.
     */
    open class PKAnswerExerciseRsp(private val minType: Uint32) : IEntProtocol {
        /**
         * The no-argument constructor makes the config answer. The subclasses pass their own min
         * type to the primary constructor.
         */
        constructor() : this(MIN_EXERCISE_RSP)

        var result: Uint32 = Uint32(0)
        var gameId: String = ""
        /**
         * These nullable numbers are the optional fields; null means the sender marked them
         * absent.
         */
        var isExercise: Uint32? = null
        var status: Uint32? = null
        var exerciseNO: Uint32? = null
        var questionStatus: Uint32? = null
        var canAnswer: Uint32? = null
        var countdown: Uint32? = null
        var reviveCountdown: Uint32? = null
        var question: String? = null
        var answer1: String? = null
        var answer2: String? = null
        var answer3: String? = null
        var answer4: String? = null
        var answerStatus1: Uint32? = null
        var answerStatus2: Uint32? = null
        var answerStatus3: Uint32? = null
        var answerStatus4: Uint32? = null
        var allScore: Uint32? = null
        var questionScore: Uint32? = null
        var oppoAllScore: Uint32? = null
        var oppoQuestionScore: Uint32? = null
        var addTicket: Uint32? = null
        var questionTime: Uint32? = null
        /**
         * Each map in questions holds the keys question_id, content and option1 to option4 as
         * strings.
         */
        val questions = mutableListOf<Map<String, String>>()
        val extendInfo = mutableMapOf<String, String>()

        override fun getMaxType(): Uint32 = MAX_TYPE

        override fun getMinType(): Uint32 = minType

        /** The question set as QuestionInfo, in the order sent. */
        fun questionList(): List<QuestionInfo> = questions.map {
            // A missing or non-numeric question_id becomes 0, and a missing content becomes "".
            // Missing options stay null.
            QuestionInfo(it["question_id"]?.toIntOrNull() ?: 0, it["content"] ?: "",
                    it["option1"], it["option2"], it["option3"], it["option4"])
        }

        // Optional numbers travel as a presence flag (0/1) and the value.
        private fun Pack.pushOpt(v: Uint32?): Pack = push(if (v == null) 0 else 1).push(v ?: Uint32(0))

        /**
         * The value is read even when the flag is 0, because the sender always writes both.
         * Skipping it would shift every later field. For example, the flags and values 0,0 give
         * null, and 1,7 give 7.
         */
        private fun Unpack.popOpt(): Uint32? {
            val present = popInt()
            val value = popUint32()
            return if (present == 1) value else null
        }

        /**
         * The order of this list is the wire order of the seventeen optional numbers, and unString
         * pops them in the same order.
         */
        private fun numbers(): List<Uint32?> = listOf(isExercise, status, exerciseNO, questionStatus, canAnswer,
                countdown, reviveCountdown, answerStatus1, answerStatus2, answerStatus3, answerStatus4, allScore,
                questionScore, oppoAllScore, oppoQuestionScore, addTicket, questionTime)

        /**
         * The wire order is result, gameId, the seventeen flag-and-value pairs, the question and
         * four answer strings, questions, then extendInfo.
         */
        override fun toString(bs: ByteString?) {
            val pk = Pack().push(result).push(gameId)
            numbers().forEach { pk.pushOpt(it) }
            // Null strings are written as "", so after a round trip they come back as "" rather
            // than null.
            listOf(question, answer1, answer2, answer3, answer4).forEach { pk.push(it ?: "") }
            MarshalContainer.marshalColMapStringString(pk, questions)
            MarshalContainer.marshalMapStringString(pk, extendInfo)
            bs?.bytes = pk.toBytes()
        }

        override fun unString(bs: ByteString?) {
            bs ?: return
            val up = Unpack(bs.bytes)
            // result and gameId have no presence flag and are always read.
            result = up.popUint32()
            gameId = up.popString()
            isExercise = up.popOpt()
            status = up.popOpt()
            exerciseNO = up.popOpt()
            questionStatus = up.popOpt()
            canAnswer = up.popOpt()
            countdown = up.popOpt()
            reviveCountdown = up.popOpt()
            answerStatus1 = up.popOpt()
            answerStatus2 = up.popOpt()
            answerStatus3 = up.popOpt()
            answerStatus4 = up.popOpt()
            allScore = up.popOpt()
            questionScore = up.popOpt()
            oppoAllScore = up.popOpt()
            oppoQuestionScore = up.popOpt()
            addTicket = up.popOpt()
            questionTime = up.popOpt()
            // The five strings are read after all the optional numbers, not in their declaration
            // order.
            question = up.popString()
            answer1 = up.popString()
            answer2 = up.popString()
            answer3 = up.popString()
            answer4 = up.popString()
            // questions is filled in place, so an instance that is read twice may keep entries
            // from the first read unless unmarshalColMapStringString clears the list.
            UnmarshalContainer.unmarshalColMapStringString(up, questions)
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
        }

        /**
         * The simple class name shows which of the three answers was logged. The question set is
         * reduced to its size.
         */
        override fun toString(): String {
            return "${javaClass.simpleName}{result:$result, gameId:$gameId, isExercise:$isExercise, status:$status, " +
                    "exerciseNO:$exerciseNO, questionStatus:$questionStatus, canAnswer:$canAnswer, " +
                    "allScore:$allScore/$oppoAllScore, questions:${questions.size}}"
        }
    }

    /** 答题状态推送. */
    class PKAnswerExerciseNotify : PKAnswerExerciseRsp(MIN_EXERCISE_NOTIFY)

    /** 选择答案的回包. */
    class PKAnswerChooseRsp : PKAnswerExerciseRsp(MIN_CHOOSE_RSP)
}
