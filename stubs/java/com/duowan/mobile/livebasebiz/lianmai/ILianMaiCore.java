// Stand-in for the host app: the link-mic (lianmai) core.
package com.duowan.mobile.livebasebiz.lianmai;

public interface ILianMaiCore {
    /** 0 none, 1 applying, 2 linked. */
    int getCurrentLianMaiState();

    /** Whether the audience may apply to link mics with the anchor. */
    boolean isLianMaiApplySwitchOpen();

    void changeLianMaiSwitch(boolean open);

    /** Ends the link the anchor started. */
    void cancelLianMaiByInviter();
}
