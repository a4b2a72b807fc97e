// Stand-in for the host app: posted on RxBus when the server ends the live show.
package com.duowan.mobile.livebasebiz.event;

import java.util.Map;

public class IMobileLiveClient_onLiveEndNotify_EventArgs {
    private final Map<String, String> infos;

    public IMobileLiveClient_onLiveEndNotify_EventArgs(Map<String, String> infos) {
        this.infos = infos;
    }

    /** Extra fields of the notice, e.g. "streamToUid". */
    public Map<String, String> getInfos() {
        return infos;
    }
}
