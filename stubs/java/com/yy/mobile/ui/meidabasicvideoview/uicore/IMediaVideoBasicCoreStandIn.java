// Stand-in for the host app: the anchor's preview video; a run sets its position.
package com.yy.mobile.ui.meidabasicvideoview.uicore;

import com.duowan.mobile.basemedia.watchlive.VideoViewFrame;

public class IMediaVideoBasicCoreStandIn implements IMediaVideoBasicCore {
    public final VideoViewFrame previewPosition = new VideoViewFrame();

    @Override
    public VideoViewFrame getPreviewPosition() {
        return previewPosition;
    }
}
