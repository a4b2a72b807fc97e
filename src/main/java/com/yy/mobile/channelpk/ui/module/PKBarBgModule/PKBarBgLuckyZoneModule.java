/*
 * Layout module that inflates the lucky-zone PK bar background layout into the view with id
 * module_pk_bar_bg.
 */
package com.yy.mobile.channelpk.ui.module.PKBarBgModule;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;

public class PKBarBgLuckyZoneModule extends LayoutModule {

    @Override
    public int onViewAttach() {
        return R.id.module_pk_bar_bg;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_bar_bg_luckyzone;
    }
}
