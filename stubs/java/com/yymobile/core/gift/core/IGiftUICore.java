// Stand-in for the host app: the gift UI core.
package com.yymobile.core.gift.core;

import android.graphics.Rect;

public interface IGiftUICore {
    /** Where the room's gift icon is on screen, or null when it is not known. */
    Rect getGiftIconPosition();
}
