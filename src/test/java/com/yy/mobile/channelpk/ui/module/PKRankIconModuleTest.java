/*
 * Checks that in a division PK each side's rank icon shows and opens a dialog with that side's
 * anchor rank page, uid 10001 on the left and 20001 on the right.
 */
package com.yy.mobile.channelpk.ui.module;

import android.view.View;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PKRankIconModuleTest {

    /**
     * The page address is the fourth string under the shown dialog's decor view.
     */
    private static String shownPage() {
        return Host.texts(Host.shownDialog().getWindow().getDecorView()).get(3);
    }

    @Test
    public void rankIconsOpenEachSidesRankPage() {
        Host host = PkModeRoom.running(true, "divisionVer", "1", "lDivision", "2", "lPhase", "3", "rDivision", "4",
                "rPhase", "1");
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.iv_left_rank_level).getVisibility());
        host.activity.findViewById(R.id.iv_left_rank_level).performClick();
        host.idle(1);
        assertEquals("https://rank.example/happy_fight_rank/index.html?anchorUid=10001", shownPage());
        // Dismissed so the right icon's click opens a fresh dialog for shownDialog to read.
        Host.shownDialog().dismiss();
        host.activity.findViewById(R.id.iv_right_rank_level).performClick();
        host.idle(1);
        assertEquals("https://rank.example/happy_fight_rank/index.html?anchorUid=20001", shownPage());
        Host.shownDialog().dismiss();
    }
}
