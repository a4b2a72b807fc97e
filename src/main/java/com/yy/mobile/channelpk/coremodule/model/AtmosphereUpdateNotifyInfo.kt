package com.yy.mobile.channelpk.coremodule.model

/**
 * An update to the atmosphere effect player (sent as JSON): the status (1 update, 2 end) and
 * both sides' ratios.
 */
data class AtmosphereUpdateNotifyInfo(val status: Int, val ratioL: String?, val ratioR: String?) {

    /**
     * The end of the atmosphere mode plays the winner's animation; a draw has no winner, so the
     * mode is left at once.
     */
    fun needPlaySvga(): Boolean {
        if (status != STATUS_END) {
            return false
        }
        val left = ratioL?.trim()?.toDoubleOrNull() ?: 0.0
        val right = ratioR?.trim()?.toDoubleOrNull() ?: 0.0
        return left != right
    }

    private companion object {
        const val STATUS_END = 2
    }
}
