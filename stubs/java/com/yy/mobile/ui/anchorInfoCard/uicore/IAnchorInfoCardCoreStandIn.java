// Stand-in for the host app: the anchor info card, recording which cards were asked for.
package com.yy.mobile.ui.anchorInfoCard.uicore;

import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IAnchorInfoCardCoreStandIn implements IAnchorInfoCardCore {
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void showPersonalInfoCard(FragmentManager fragmentManager, long uid, boolean fromLive) {
        calls.add("showPersonalInfoCard " + uid);
    }
}
