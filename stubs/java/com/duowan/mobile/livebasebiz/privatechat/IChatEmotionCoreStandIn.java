// Stand-in for the host app: the chat input core, with the input state a run sets.
package com.duowan.mobile.livebasebiz.privatechat;

import com.duowan.mobile.livebasebiz.event.IChatEmotionClient_onChatInputSwitch_EventArgs;
import com.yy.mobile.RxBus;

public class IChatEmotionCoreStandIn implements IChatEmotionCore {
    private volatile boolean chatInputState;

    @Override
    public boolean getChatInputState() {
        return chatInputState;
    }

    /** Opens or closes the chat input and tells the room through RxBus, as the host does. */
    public void setChatInputState(boolean open) {
        chatInputState = open;
        RxBus.getDefault().post(new IChatEmotionClient_onChatInputSwitch_EventArgs(open));
    }
}
