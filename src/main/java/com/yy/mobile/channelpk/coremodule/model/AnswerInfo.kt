package com.yy.mobile.channelpk.coremodule.model

/**
 * An option of an answer-mode question.
 *
 * @param state 0 not chosen, 1 right, 2 wrong
 * @param answerContent the option's text, Base64 encoded as the server sends it
 */
data class AnswerInfo(val state: Int, val answerContent: String)
