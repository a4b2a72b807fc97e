/*
 * Shared contract for the web popup wrappers: bundle keys for a page URL and a source int, plus
 * hide.
 */
package com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent

/**
 * [PKWebPopComponent]二次封装层
 */
interface IWebPopComponent {
    companion object {
        /**
         * 跳转的URL
         */
        const val BUNDLE_URL = "URL"
        /**
         * 跳转的来源
         */
        const val BUNDLE_FROM = "FROM"
    }

    /**
     * 关闭组件
     */
    fun hide()
}
