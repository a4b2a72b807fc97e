package com.yy.mobile.channelpk.parkour

import com.yy.mobile.mvp.MvpView

/**
 * 跑酷PK主播端View回调
 */
interface IParkourAnchorView : MvpView {

}
