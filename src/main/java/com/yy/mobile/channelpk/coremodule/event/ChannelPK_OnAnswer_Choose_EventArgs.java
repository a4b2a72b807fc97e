/*
 * An immutable event payload carrying the server's answer-exercise response to an answer choice.
 * The response is set once, and null is accepted without a check.
 */
package com.yy.mobile.channelpk.coremodule.event;

import com.yy.mobile.channelpk.coremodule.core.PKAnswerProtocol;

/**
 * The server's answer to an answer-choose request.
 */
public class ChannelPK_OnAnswer_Choose_EventArgs {
    private final PKAnswerProtocol.PKAnswerExerciseRsp data;

    public ChannelPK_OnAnswer_Choose_EventArgs(PKAnswerProtocol.PKAnswerExerciseRsp data) {
        this.data = data;
    }

    public PKAnswerProtocol.PKAnswerExerciseRsp getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the response through its own toString, for logs.
        return "ChannelPK_OnAnswer_Choose_EventArgs{data=" + data + "}";
    }
}
