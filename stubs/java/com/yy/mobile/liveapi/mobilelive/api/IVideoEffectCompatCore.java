// Stand-in for the host app: effects drawn over the anchor's own video.
package com.yy.mobile.liveapi.mobilelive.api;

public interface IVideoEffectCompatCore {
    void setJoyPkEffect(String effectFile, int type, String tag);

    void removeJoyPkEffectWithTag(String tag);
}
