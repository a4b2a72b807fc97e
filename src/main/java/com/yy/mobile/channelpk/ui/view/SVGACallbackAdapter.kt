package com.yy.mobile.channelpk.ui.view

import com.opensource.svgaplayer.SVGACallback

/**
 * SVGACallback with empty bodies: override only the callbacks you need.
 */
open class SVGACallbackAdapter : SVGACallback {
    override fun onPause() {
    }

    override fun onFinished() {
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }
}
