// Stand-in for the host app: the anchor's own preview video.
package com.yy.mobile.ui.meidabasicvideoview.uicore;

import com.duowan.mobile.basemedia.watchlive.VideoViewFrame;

public interface IMediaVideoBasicCore {
    /** Where the anchor's preview sits on screen. */
    VideoViewFrame getPreviewPosition();
}
