/*
 * Hides the hot-gift icon when a PK starts and switches the gift icon to its pkgift state while
 * the PK runs. It restores the gift state at PK end and on destroy. Icon visibility is changed by
 * posting an event on RxBus rather than by calling the gift UI directly.
 */
package com.yy.mobile.channelpk.ui.module;

import com.duowan.mobile.entlive.events.IGiftClient_SetHotGiftIconVisible_EventArgs;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.ui.module.base.UserInvisibleModule;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.ylink.bridge.CoreApiManager;

public class PKGiftIconModule extends UserInvisibleModule {


    @Override
    public void onPkStart() {
        setHotGiftIconVisible(false);
    }

    @Override
    public void onPkGoing() {
        setHotGiftIconVisible(false);
        CoreApiManager.getInstance().getApi(IGiftServiceApi.class).changeGiftIconState(IGiftServiceApi.GiftIconState.pkgift);
    }

    @Override
    public void onPkEnd() {
        CoreApiManager.getInstance().getApi(IGiftServiceApi.class).changeGiftIconState(IGiftServiceApi.GiftIconState.gift);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hot-gift icon is shown again only here, not at PK end.
        setHotGiftIconVisible(true);
        CoreApiManager.getInstance().getApi(IGiftServiceApi.class).changeGiftIconState(IGiftServiceApi.GiftIconState.gift);
    }

    private void setHotGiftIconVisible(boolean isShow) {
        RxBus.getDefault().post(new IGiftClient_SetHotGiftIconVisible_EventArgs(isShow));
    }


}
