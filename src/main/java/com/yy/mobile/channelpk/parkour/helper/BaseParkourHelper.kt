/*
 * Base for parkour helpers: onCreate stores the container view and presenter for subclasses, and
 * onDestroy clears only the view reference.
 */
package com.yy.mobile.channelpk.parkour.helper

import com.yy.mobile.channelpk.parkour.ParkourContainerComponent
import com.yy.mobile.channelpk.parkour.ParkourContainerPresenter

/**
 * helper
 */
open class BaseParkourHelper{
    protected var view: ParkourContainerComponent? = null
    protected var presenter: ParkourContainerPresenter? = null

    open  fun onCreate(view: ParkourContainerComponent?, presenter: ParkourContainerPresenter?) {
        this.view = view
        this.presenter = presenter
    }

    open fun onDestroy() {
        this.view = null
    }
}
