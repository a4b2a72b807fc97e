// Stand-in for the host app's SDK: what CommonAnimationPlayer plays (PlayPath, PlayUrl).
package com.yy.mobile.ui.commomplayer

/** A file or URL to play; its extension picks the view that renders it. */
sealed class PlaySource(val source: String) {
    /** How many times the animation runs; 0 or less means until stopped. */
    internal abstract val loopCount: Int
}

/** A local file; `params["loopCount"]` sets the number of loops (default 1, 0: endless). */
class PlayPath(path: String, private val params: Map<String, String>) : PlaySource(path) {
    override val loopCount: Int
        get() = params["loopCount"]?.toIntOrNull() ?: 1
}

/**
 * A URL; `loop` plays it until stopped. `option` is a setting of the host's player
 * that makes no difference here.
 */
class PlayUrl(url: String, private val loop: Boolean, option: Boolean) : PlaySource(url) {
    override val loopCount: Int
        get() = if (loop) 0 else 1
}
