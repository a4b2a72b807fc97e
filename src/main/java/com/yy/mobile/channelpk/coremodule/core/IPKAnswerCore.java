package com.yy.mobile.channelpk.coremodule.core;

import com.yymobile.core.IBaseCore;

import java.util.List;

/**
 * 欢乐斗答题核心: keeps the last answer state and the question set, asks for the state and sends
 * the anchor's choice. The config answer is posted on the plug-in bus as the
 * PKAnswerExerciseRsp itself, a push as ChannelPK_OnAnswer_Notify_EventArgs and the choice's
 * answer as ChannelPK_OnAnswer_Choose_EventArgs.
 */
public interface IPKAnswerCore extends IBaseCore {

    PKAnswerProtocol.PKAnswerExerciseRsp getPkAnswerData();

    void setPKAnswerData(PKAnswerProtocol.PKAnswerExerciseRsp data);

    List<PKAnswerProtocol.QuestionInfo> getQuestionList();

    void setQuestionList(List<PKAnswerProtocol.QuestionInfo> list);

    /** Seconds per question. */
    Integer getQuestionTime();

    void setQuestionTime(Integer seconds);

    String getGameId();

    void setGameId(String gameId);

    /** gameId 0 asks for the answer PK now running. */
    void queryAnswerConfig(int gameId);

    /** option is 1-based. */
    void anchorChooseAnswer(String gameId, int questionId, int option);
}
