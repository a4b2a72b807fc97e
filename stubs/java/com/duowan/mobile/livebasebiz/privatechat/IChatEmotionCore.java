// Stand-in for the host app: the chat input core.
package com.duowan.mobile.livebasebiz.privatechat;

public interface IChatEmotionCore {
    /** True while the chat input (keyboard) is open. */
    boolean getChatInputState();
}
