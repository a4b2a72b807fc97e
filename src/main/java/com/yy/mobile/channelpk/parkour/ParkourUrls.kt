/*
 * Holds compile-time URLs of remote SVGA animations for the parkour effects, one constant per
 * effect, each described beside it.
 */
package com.yy.mobile.channelpk.parkour

object ParkourUrls {

    /**
     * 开场倒计时
     */
    const val COUNTDOWN_URL =
        "http://assets.example/7ca9440f-51c4-4e0c-93ed-6d82bde575c2.svga"

    /**
     * 射枪
     */
    const val COLOR_GUN_URL =
        "http://assets.example/653594f7-5fa7-4720-bbd2-85354d2a0a6e.svga"

    /**
     * 结算弹层
     */
    const val RESULT_URL =
        "http://assets.example/a08bbc00-bcec-4757-afec-169a8c509738.svga"

}
