// Stand-in for the host app: the chat input core, its input closed.
package com.duowan.mobile.livebasebiz.privatechat;

public class IChatEmotionCoreStandIn implements IChatEmotionCore {
    private final boolean chatInputState = false;

    @Override
    public boolean getChatInputState() {
        return chatInputState;
    }
}
