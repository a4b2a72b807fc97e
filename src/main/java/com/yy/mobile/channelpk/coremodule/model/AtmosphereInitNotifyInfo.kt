package com.yy.mobile.channelpk.coremodule.model

/**
 * The first message to the atmosphere effect player (sent as JSON): the status and both sides'
 * ratios.
 */
data class AtmosphereInitNotifyInfo(val status: Int, val ratioL: String?, val ratioR: String?)
