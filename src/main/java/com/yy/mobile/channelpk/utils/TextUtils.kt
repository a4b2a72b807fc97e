package com.yy.mobile.channelpk.utils

object TextUtils {

    /**
     * Cuts [text] to [max] characters and adds "..." when it was longer; null gives "".
     * For example ("abcdef", 3) gives "abc...".
     */
    @JvmStatic
    fun handleMaxText(text: String?, max: Int): String {
        if (text == null) {
            return ""
        }
        return if (text.length > max) text.substring(0, max) + "..." else text
    }
}
