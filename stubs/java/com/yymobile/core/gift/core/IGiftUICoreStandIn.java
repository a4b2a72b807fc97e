// Stand-in for the host app: the gift UI core, with state a run sets.
package com.yymobile.core.gift.core;

import android.graphics.Rect;

public class IGiftUICoreStandIn implements IGiftUICore {
    /** The gift icon's position; null means the room has not laid it out. */
    public volatile Rect giftIconPosition;

    @Override
    public Rect getGiftIconPosition() {
        return giftIconPosition;
    }
}
