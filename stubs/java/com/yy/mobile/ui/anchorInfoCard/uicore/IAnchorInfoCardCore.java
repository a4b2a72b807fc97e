// Stand-in for the host app: the anchor info card.
package com.yy.mobile.ui.anchorInfoCard.uicore;

import androidx.fragment.app.FragmentManager;

public interface IAnchorInfoCardCore {
    void showPersonalInfoCard(FragmentManager fragmentManager, long uid, boolean fromLive);
}
