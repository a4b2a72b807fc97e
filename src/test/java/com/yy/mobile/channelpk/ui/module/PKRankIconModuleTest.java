package com.yy.mobile.channelpk.ui.module;

import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PKRankIconModuleTest {

    private static String shownPage() {
        return Host.texts(Host.shownDialog().getWindow().getDecorView()).get(3);
    }

    @Test
    public void rankIconsOpenEachSidesRankPage_theRankResultPlaysAtTheEndInBothVersions() throws Exception {
        Host host = PkModeRoom.running(true, "divisionVer", "1", "lDivision", "2", "lPhase", "3", "rDivision", "4",
                "rPhase", "1");
        Host.cacheEffects();
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.iv_left_rank_level).getVisibility());
        host.activity.findViewById(R.id.iv_left_rank_level).performClick();
        host.idle(1);
        assertEquals("https://rank.example/happy_fight_rank/index.html?anchorUid=10001", shownPage());
        Host.shownDialog().dismiss();
        host.activity.findViewById(R.id.iv_right_rank_level).performClick();
        host.idle(1);
        assertEquals("https://rank.example/happy_fight_rank/index.html?anchorUid=20001", shownPage());
        Host.shownDialog().dismiss();

        // Version 1: the rank and star effects play when the PK ends.
        host.pushPk("type", "6", "ltime", "30", "divisionVer", "1", "effectType", "1");
        SVGAImageView rank = host.activity.findViewById(R.id.svge_rank);
        assertTrue(host.waitFor(rank::isAnimating));

        // Version 2: the next PK ranks by growth; its result shows 3.5 s after the end.
        host.pushPk("divisionVer", "2", "effectType", "0");
        host.pushPk("type", "6", "ltime", "30", "divisionVer", "2", "effectTypeV2", "1", "lHStar", "3",
                "lgrowthValue", "25");
        host.idle(3);
        SVGAImageView stars = host.activity.findViewById(R.id.result_star);
        View v2 = (View) stars.getParent();
        assertTrue(host.waitFor(() -> v2.getVisibility() == View.VISIBLE && stars.isAnimating()));
    }
}
