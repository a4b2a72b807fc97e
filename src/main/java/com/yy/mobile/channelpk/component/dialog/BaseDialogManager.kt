/*
 * Base for dialog managers: construction registers the instance with ICoreManagerBase, and clear
 * must be called to remove that registration.
 */
package com.yy.mobile.channelpk.component.dialog

import com.yy.android.sniper.api.event.EmptyEventCompat
import com.yymobile.core.ICoreManagerBase

open class BaseDialogManager : EmptyEventCompat() {

    init {
        ICoreManagerBase.addClient(this)
    }

    /**
     * 注销客户端
     */
    open fun clear() {
        ICoreManagerBase.removeClient(this)
    }
}
