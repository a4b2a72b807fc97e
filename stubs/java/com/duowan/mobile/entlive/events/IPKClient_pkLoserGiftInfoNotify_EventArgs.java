// Stand-in for the host app: posted on RxBus with the punishment effect the PK loser gets.
package com.duowan.mobile.entlive.events;

import java.util.Map;

public class IPKClient_pkLoserGiftInfoNotify_EventArgs {
    /** The notice: mState 0 is the one the plug-in shows; extendInfo holds "MVPEFNAME" and "MVPISDEFUALT". */
    public static class LoserGiftInfo {
        public final int mState;
        public final Map<String, String> extendInfo;

        public LoserGiftInfo(int mState, Map<String, String> extendInfo) {
            this.mState = mState;
            this.extendInfo = extendInfo;
        }
    }

    private final LoserGiftInfo info;

    public IPKClient_pkLoserGiftInfoNotify_EventArgs(LoserGiftInfo info) {
        this.info = info;
    }

    public LoserGiftInfo getInfo() {
        return info;
    }
}
