/*
 * Keeps the latest answer-PK state and question set, and turns server traffic into plug-in bus
 * events. The push subscribed in init, the config query and the anchor's choice each pass their
 * answer through keep on the main thread before posting it, so a listener reading the getters on
 * the event sees the new state. The setters overwrite the same fields directly and bypass keep. A
 * failure on any of the three streams is only logged; nothing is kept or posted.
 */
package com.yy.mobile.channelpk.coremodule.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAnswer_Choose_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAnswer_Notify_EventArgs
import com.yy.mobile.util.log.MLog
import com.yymobile.core.AbstractBaseCore
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 欢乐斗答题核心实现. Every answer state received (config answer, push, choice answer) becomes the
 * kept state; one that carries the question set also replaces the set, its time and the game id.
 */
@DartsRegister(dependent = IPKAnswerCore::class)
class PKAnswerCoreImpl : AbstractBaseCore(), IPKAnswerCore {

    companion object {
        private const val TAG = "[11-欢乐斗答题-PKAnswerCoreImpl]"
    }

    /**
     * All four fields stay null until an answer arrives or a setter runs.
     */
    private var answerData: PKAnswerProtocol.PKAnswerExerciseRsp? = null
    private var questionList: List<PKAnswerProtocol.QuestionInfo>? = null
    private var questionTime: Int? = null
    private var gameId: String? = null

    /**
     * The protocols are added to ProtosMapper before the notify is subscribed, so the answer
     * classes are mapped before any of their packets comes in.
     */
    init {
        PKAnswerProtocol.registProtocols()
        registerBroadcast(PKAnswerProtocol.PKAnswerExerciseNotify::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "answer notify $it")
                    keep(it)
                    PluginBus.get().post(ChannelPK_OnAnswer_Notify_EventArgs(it))
                }, { MLog.error(TAG, "answer notify error", it) })
    }

    /**
     * answerData is always replaced, but gameId is replaced only when the answer carries one. An
     * answer with an empty gameId therefore keeps the id from an earlier one.
     */
    private fun keep(data: PKAnswerProtocol.PKAnswerExerciseRsp) {
        answerData = data
        if (data.gameId.isNotEmpty()) gameId = data.gameId
        // The set and its time are replaced only together. An answer that has questions but no
        // questionTime leaves questionTime null; for example, Uint32(15) becomes 15 seconds.
        if (data.questions.isNotEmpty()) {
            questionList = data.questionList()
            questionTime = data.questionTime?.toInt()
        }
    }

    override fun getPkAnswerData(): PKAnswerProtocol.PKAnswerExerciseRsp? = answerData

    override fun setPKAnswerData(data: PKAnswerProtocol.PKAnswerExerciseRsp?) {
        answerData = data
    }

    override fun getQuestionList(): List<PKAnswerProtocol.QuestionInfo>? = questionList

    override fun setQuestionList(list: List<PKAnswerProtocol.QuestionInfo>?) {
        questionList = list
    }

    override fun getQuestionTime(): Int? = questionTime

    override fun setQuestionTime(seconds: Int?) {
        questionTime = seconds
    }

    override fun getGameId(): String? = gameId

    override fun setGameId(gameId: String?) {
        this.gameId = gameId
    }

    /**
     * The Int game id is sent as its decimal text, so 0 becomes "0", the running PK.
     */
    override fun queryAnswerConfig(gameId: Int) {
        val req = PKAnswerProtocol.PKAnswerExerciseReq().apply { this.gameId = gameId.toString() }
        sendEntRequest(PKAnswerProtocol.PKAnswerExerciseRsp::class.java, req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "answer config $it")
                    keep(it)
                    // The config answer is posted unwrapped, unlike the notify and the choice
                    // answer.
                    PluginBus.get().post(it)
                }, { MLog.error(TAG, "queryAnswerConfig failed", it) })
    }

    override fun anchorChooseAnswer(gameId: String?, questionId: Int, option: Int) {
        val req = PKAnswerProtocol.PKAnswerChooseReq().apply {
            // A null gameId is sent as the empty string, not "0".
            this.gameId = gameId ?: ""
            this.questionId = questionId
            this.option = option
        }
        sendEntRequest(PKAnswerProtocol.PKAnswerChooseRsp::class.java, req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "choose answer $it")
                    // PKAnswerChooseRsp shares the state body, so the choice answer also replaces
                    // the kept state.
                    keep(it)
                    PluginBus.get().post(ChannelPK_OnAnswer_Choose_EventArgs(it))
                }, { MLog.error(TAG, "anchorChooseAnswer failed", it) })
    }
}
