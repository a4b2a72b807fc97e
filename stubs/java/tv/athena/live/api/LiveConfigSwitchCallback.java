// Stand-in for the host app's live SDK: picks the video configuration when a forward switches it.
package tv.athena.live.api;

import java.util.List;

import tv.athena.live.streamanagerchor.bean.LiveConfig;

public interface LiveConfigSwitchCallback {
    LiveConfig getLiveConfig(List<LiveConfig> liveConfigs);
}
