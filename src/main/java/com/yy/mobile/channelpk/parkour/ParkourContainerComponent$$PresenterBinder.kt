/*
 * Creates a new ParkourContainerPresenter each time a ParkourContainerComponent view is bound, and
 * drops both references on unbind. The bindData and unBindData hooks are empty, so binding passes
 * no fields between view and presenter.
 */
package com.yy.mobile.channelpk.parkour

import com.yy.android.sniper.api.mvp.PresenterBinder

class `ParkourContainerComponent$$PresenterBinder`<P : ParkourContainerPresenter, V : ParkourContainerComponent> :
    PresenterBinder<P, V> {
    private var view: ParkourContainerComponent? = null
    private var presenter: ParkourContainerPresenter? = null

    private fun bindData() {
    }

    private fun unBindData() {
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindPresenter(view: V?): P {
        this.view = view
        presenter = ParkourContainerPresenter()
        bindData()
        return presenter as P
    }

    override fun unbindPresenter() {
        unBindData()
        this.view = null
        this.presenter = null
    }
}
