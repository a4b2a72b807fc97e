package com.yy.mobile.channelpk.ui.module.grabbear

/**
 * Private to this file, so other files may declare their own TAG.
 */
private const val TAG = "欢乐斗-抓熊-PkGrabBearModule"
