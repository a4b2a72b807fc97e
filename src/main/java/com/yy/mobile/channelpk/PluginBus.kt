package com.yy.mobile.channelpk

import com.yy.android.sniper.api.event.EventApi
import com.yy.mobile.RxBus

/**
 * The plug-in's own event bus ("plugin_channelpk"): the bus that EventApi.getPluginBus hands to
 * the event binders.
 */
object PluginBus {

    private const val NAME = "plugin_channelpk"

    fun get(): RxBus = EventApi.getPluginBus(NAME) as RxBus
}
