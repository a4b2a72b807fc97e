/*
 * Creates a fresh ParkourAnchorPresenter for each bound component and clears both references on
 * unbind. bindData and unBindData do nothing.
 */
package com.yy.mobile.channelpk.parkour

import com.yy.android.sniper.api.mvp.PresenterBinder

open class `ParkourAnchorComponent$$PresenterBinder`<P : ParkourAnchorPresenter, V : ParkourAnchorComponent> : PresenterBinder<P, V> {
  private var view: V? = null
  private var presenter: P? = null
  private fun bindData() {}
  private fun unBindData() {}

  override fun bindPresenter(t: V): P {
    view = t
    presenter = ParkourAnchorPresenter() as P
    bindData()
    return presenter!!
  }

  override fun unbindPresenter() {
    unBindData()
    view = null
    presenter = null
  }
}
