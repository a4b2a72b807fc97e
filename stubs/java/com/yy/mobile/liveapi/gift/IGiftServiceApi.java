// Stand-in for the host app: the gift service.
package com.yy.mobile.liveapi.gift;

public interface IGiftServiceApi {
    enum GiftIconState {
        gift,
        pkgift
    }

    /** Switches the room's gift icon between the plain and the PK look. */
    void changeGiftIconState(GiftIconState state);
}
