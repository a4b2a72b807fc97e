// Stand-in for the host app: the link-mic core, with the state and switch a run sets.
package com.duowan.mobile.livebasebiz.lianmai;

import com.duowan.mobile.livebasebiz.events.IBasicFunctionClient_onLianMaiSwitchChanged_EventArgs;
import com.yy.mobile.RxBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ILianMaiCoreStandIn implements ILianMaiCore {
    /** 0 none, 1 applying, 2 linked. */
    public volatile int lianMaiState;
    public volatile boolean lianMaiApplySwitchOpen;
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public int getCurrentLianMaiState() {
        return lianMaiState;
    }

    @Override
    public boolean isLianMaiApplySwitchOpen() {
        return lianMaiApplySwitchOpen;
    }

    /** Sets the switch and, when it changes, tells the room through RxBus. */
    @Override
    public void changeLianMaiSwitch(boolean open) {
        calls.add("changeLianMaiSwitch " + open);
        if (lianMaiApplySwitchOpen != open) {
            lianMaiApplySwitchOpen = open;
            RxBus.getDefault().post(new IBasicFunctionClient_onLianMaiSwitchChanged_EventArgs());
        }
    }

    @Override
    public void cancelLianMaiByInviter() {
        calls.add("cancelLianMaiByInviter");
        lianMaiState = 0;
    }
}
