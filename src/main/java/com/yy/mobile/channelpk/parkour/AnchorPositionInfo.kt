package com.yy.mobile.channelpk.parkour

/**
 * 跑酷 pk 期间，每个主播的展示位置信息
 */
data class AnchorPositionInfo(
    val index: Int,
    val uid: Long,
    val sid: Long,
    val ssid: Long
)
