// Stand-in for the host app's base API: ScaleMode of the small video player.
package com.yy.mobile.baseapi.smallplayer;

public enum ScaleMode {
    ASPECT_FIT
}
