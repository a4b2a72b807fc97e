package com.yy.mobile.channelpk.ui.view

import com.opensource.svgaplayer.SVGADynamicEntity

/**
 * The callbacks of RankResultAnimView, with empty defaults.
 */
open class RankResultAnimAdapter {

    open fun onStart() {
    }

    /** The upgrade animation has played to its end. */
    open fun onFinished() {
    }

    /** The number the rank view shows during the upgrade animation. */
    open fun onShowNum(): Long {
        return 0L
    }

    /** Fills the result animation's dynamic entity before its drawable is built. */
    open fun onCreatedResultEntity(entity: SVGADynamicEntity?) {
    }

    /** Fills the upgrade animation's dynamic entity before its drawable is built. */
    open fun onCreateUpgradeEntity(entity: SVGADynamicEntity?) {
    }
}
