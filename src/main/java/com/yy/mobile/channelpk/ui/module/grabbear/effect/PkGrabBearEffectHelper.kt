package com.yy.mobile.channelpk.ui.module.grabbear.effect

/**
 * File-private log tags, separate from the module's TAG.
 */
private const val TAG = "PkGrabBearEffectHelper"
private const val AR_EFFECT_TAG = "ChannelPk_GrabBear_ArEffect"
private const val SVGA_URL_SHEEP_ANGRY = "http://assets.example/557e290f-5f8f-41e1-b7f0-73aa3b4e0881.svga"
