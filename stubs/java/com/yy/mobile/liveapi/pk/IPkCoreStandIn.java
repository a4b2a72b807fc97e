// Stand-in for the host app: the PK core, recording what it is asked, reading the orientation IBasicFunctionCore holds.
package com.yy.mobile.liveapi.pk;

import android.content.res.Configuration;

import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yymobile.core.HostServices;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IPkCoreStandIn implements IPkCore {
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void setPKStatue(boolean inPk) {
        calls.add("setPKStatue " + inPk);
    }

    @Override
    public void setPkShowtatue(boolean show) {
        calls.add("setPkShowtatue " + show);
    }

    @Override
    public boolean isLandScapeMode() {
        return HostServices.get(IBasicFunctionCore.class).getScreenOrientation()
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void startTransChannelLianMai(int appId, long topSid, long subSid, int type) {
        calls.add("startTransChannelLianMai app=" + appId + " " + topSid + "/" + subSid + " type=" + type);
    }

    @Override
    public void exitTransChannelLianMai(int appId, long topSid, long subSid, int type) {
        calls.add("exitTransChannelLianMai app=" + appId + " " + topSid + "/" + subSid + " type=" + type);
    }
}
