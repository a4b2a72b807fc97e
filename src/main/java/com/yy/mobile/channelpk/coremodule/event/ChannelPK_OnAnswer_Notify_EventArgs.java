/*
 * An immutable event payload carrying an answer-mode question the server pushed. The response is
 * fixed at construction.
 */
package com.yy.mobile.channelpk.coremodule.event;

import com.yy.mobile.channelpk.coremodule.core.PKAnswerProtocol;

/**
 * An answer-mode question pushed by the server.
 */
public class ChannelPK_OnAnswer_Notify_EventArgs {
    /**
     * This is the same response type the choose event carries, so only the event class tells a
     * push from an answer.
     */
    private final PKAnswerProtocol.PKAnswerExerciseRsp notify;

    public ChannelPK_OnAnswer_Notify_EventArgs(PKAnswerProtocol.PKAnswerExerciseRsp notify) {
        this.notify = notify;
    }

    public PKAnswerProtocol.PKAnswerExerciseRsp getNotify() {
        return notify;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnAnswer_Notify_EventArgs{notify=" + notify + "}";
    }
}
