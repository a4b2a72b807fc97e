/*
 * Keeps a fixed table from string keys to remote SVGA animation URLs for pre-download, filled once
 * when the object is first accessed. Since the object itself extends HashMap, callers read it with
 * ordinary map lookups: get(key) returns the URL for one of the const keys below, or null for any
 * key not in the table.
 */
package com.yy.mobile.channelpk.predownload

/**
 * 预下载的svga动画, key -> url
 */
object SvgaPreDownloadUrls : HashMap<String, String>() {

    /**
     * Runs once, on first access to the object. The const keys are used here before their
     * declarations, yet already hold their strings, because const vals are compile-time constants
     * inlined at each use.
     */
    init {
        // mapOf builds a temporary map whose entries putAll copies in. Had two entries shared a
        // key, the later one would win, but every key string below is distinct, so the table ends
        // with 22 entries.
        putAll(mapOf(
                KEY_DE_FAIL to "http://media-a.example/b6de4917-ef93-4541-97d9-896e769e724f.svga",
                KEY_RE_SUCC to "http://media-a.example/4a22e941-e524-493c-8c21-01d7a5ff5236.svga",
                KEY_DE_SUCC to "http://media-a.example/c3486e43-8632-4b70-ae73-5bb723e4d4dd.svga",
                KEY_FAIL_BOTH to "http://media-a.example/d6888397-39fa-4aea-bfdf-a70d038e3f26.svga",
                KEY_SUCC_BOTH to "http://media-a.example/807496ff-0bc8-480f-b78f-e5b5aed43e0b.svga",
                KEY_DRAW_RESULT to "http://media-a.example/fe9e0c91-5675-4f4c-aecc-d6c1ed8e4276.svga",
                KEY_RE_FAIL to "http://media-a.example/7ceab719-9795-4145-91a4-0f88c1ef4287.svga",
                KEYLUCKYZONE_FAIL to "http://media-a.example/b9b4eb86-aca7-44b1-8d77-11b4dc66d14f.svga",
                KEY_LUCKYZONE_SUCC to "http://media-a.example/4b60e481-721b-4496-be1e-83a03896e115.svga",
                KEY_LUCKYZONE_IN to "http://media-a.example/cdc59e44-5bcc-4a52-afb8-dc5b82d62bb1.svga",
                KEY_LUCKYZONE_OUT to "http://media-a.example/5d61f1a5-c593-4c6d-bf1a-b3d080c21571.svga",
                KEY_LIGHT_STAR to "http://media-a.example/2d179a0a-1a99-4324-b84e-b25aacd8ccab.svga",
                KEY_MID_ATTFAILED to "http://media-b.example/group16/M00/6212/20181018_104352081563.svga",
                KEY_MID_ATTSUCC to "http://media-b.example/group16/M00/6954/20181018_1044513062852.svga",
                KEY_MID_DEFFAILED to "http://media-b.example/group16/M00/3666/20181018_1045019235963.svga",
                KEY_MID_DEFSUCC to "http://media-b.example/group16/M00/6792/20181018_1045029391793.svga",
                KEY_MID_FAILEDANDUPGRADE to "http://media-b.example/group16/M00/507/20181018_1045039343638.svga",
                KEY_MID_NOUPGRADE to "http://media-b.example/group16/M00/4820/20181018_1045049333043.svga",
                KEY_MID_RANKFAILED to "http://media-b.example/group16/M00/4525/20181018_1045059286316.svga",
                KEY_MID_RANKSUCC to "http://media-b.example/group16/M00/2359/20181018_104507251502.svga",
                KEY_MID_SCUUANDUPGRADE to "http://media-b.example/group16/M00/7351/20181018_1045079329883.svga",
                KEY_EXTRUS_LIGHTNING to "http://media-c.example/pkPushScreenFireEffect.svga"))
    }

    /**
     * These strings are the actual map keys, so a lookup only succeeds with exactly these values.
     * A new constant also needs its own entry in the init block, or get returns null for it.
     */
    const val KEY_DE_FAIL="de_fail_key"
    const val KEY_RE_FAIL="re_fail_key"
    const val KEY_RE_SUCC = "re_succ_key"
    const val KEY_FAIL_BOTH = "fail_both_key"
    const val KEY_DRAW_RESULT = "draw_result_key"
    const val KEY_DE_SUCC = "de_succl_key"
    const val KEY_SUCC_BOTH = "succ_both_key"
    const val KEYLUCKYZONE_FAIL = "lucky_zone_fail_key"
    const val KEY_LUCKYZONE_SUCC = "lucky_zone_succ_key"
    const val KEY_LUCKYZONE_IN = "lucky_zone_in_key"
    const val KEY_LUCKYZONE_OUT = "lucky_zone_out_key"
    const val KEY_LIGHT_STAR = "light_start_key"

    /**
     * The nine mid keys map to URLs on a second host and follow the same lookup rule as the keys
     * above.
     */
    const val KEY_MID_ATTFAILED = "mid_att_failed_key"
    const val KEY_MID_ATTSUCC = "mid_att_succ_key"
    const val KEY_MID_DEFFAILED = "mid_def_failed_key"
    const val KEY_MID_DEFSUCC = "mid_def_succ_key"
    const val KEY_MID_FAILEDANDUPGRADE = "mid_failed_and_upgrade_key"
    const val KEY_MID_NOUPGRADE = "mid_no_upgrade_key"
    const val KEY_MID_RANKFAILED = "mid_rank_failed_key"
    const val KEY_MID_RANKSUCC = "mid_rank_succ_key"
    const val KEY_MID_SCUUANDUPGRADE = "mid_succ_and_upgrade_key"

    /**
     * This is the single entry on the third host; like every key here, it is usable only because
     * init registers it.
     */
    const val KEY_EXTRUS_LIGHTNING="extrusion_lightning_key"

}
