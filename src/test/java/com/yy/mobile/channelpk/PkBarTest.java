/*
 * Robolectric tests of the PK bar of plugin 104. Each test opens the anchor's room, starts the
 * plugin and pushes PK notifies as alternating key and value strings. It then checks the bar's
 * views, its layout params, the requests the server received and the events on the plugin bus. The
 * view helper searches the host's parent view, so it finds bar views only after a "view" intent
 * has inflated the bar. The entry helper sends lifecycle callbacks through the plugin's main entry
 * point and then lets one tick of posted work run.
 */
package com.yy.mobile.channelpk;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.channelpk.config.PKConstants;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Mvp_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Rank_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Revenge_EventArgs;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.channelpk.ui.view.PkBarView;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yy.mobile.channelpk.utils.ViewUtils;
import com.yy.mobile.host.Host;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCoreStandIn;
import com.yymobile.core.HostServices;
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi;
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApiStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PK bar in the room: placed by PK_VIEW_LIVE, its modules driven by the server's notifies. */
@RunWith(RobolectricTestRunner.class)
public class PkBarTest {

    /**
     * Set by openPk. tearDown skips closing while it is still null, so a test that fails before
     * opening the room does not also fail in teardown.
     */
    private Host host;

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

    /** The anchor's room with a PK of the given notify fields in its ready phase. */
    private void openPk(String... fields) {
        // The true flag opens the room as its anchor, as the other tests' open(boolean anchor)
        // helper names it.
        host = Host.open(true);
        // The plugin gets its start intent before the notify is pushed, and pushPk with no fields
        // still pushes a notify.
        host.send(104, "start");
        host.pushPk(fields);
    }

    private <T extends View> T view(int id) {
        // The return type is inferred at each call site, so a wrong cast fails there; an id that
        // is not inflated yet gives null.
        return host.parentView.findViewById(id);
    }

    private void entry(String key) {
        Intent intent = Host.intent(104, "view");
        // The extra names the lifecycle callback to run, such as onOrientationChanged or
        // onDestroy.
        intent.putExtra("VIEW_LIFE_FUNCTION_NAME_KET", key);
        // The entry point is called directly with the room's activity and a null third argument,
        // not through host.send.
        BasePluginEntryPoint.INSTANCE.mainEntry(intent, host.activity, null);
        // One tick lets work that the callback posts finish before the caller asserts.
        host.idle(1);
    }

    @Test
    public void viewLiveInflatesThePkBarAndPlacesItForTheOrientation() throws Exception {
        // A 4x4 PNG in the cache directory lets the background load from a local file URL, with no
        // network.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pk-bar-bg.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openPk("pkBarBgUrl", "file://" + png.getPath());
        Intent intent = Host.intent(104, "view");
        // Module type 1 picks the variant whose layout this test checks.
        intent.putExtra("PK_MODULE_TYPE", 1);
        host.send(intent);

        assertTrue(M_One.isNew());
        assertEquals("准备", ((TextView) view(R.id.title)).getText().toString());
        View bg = view(R.id.module_pk_bar_bg);
        // The background bitmap loads asynchronously, so the test polls until the view's
        // background becomes a BitmapDrawable.
        assertTrue(host.waitFor(() -> bg.getBackground() instanceof BitmapDrawable));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view(R.id.pk_layout).getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        host.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // In portrait the bar spans the screen's short side.
        assertEquals(shortSide, lp.width);
        // The video height shortSide / ratio is truncated to int before the header and bar sizes
        // are added, so the assertion uses the same rounding.
        assertEquals((int) (shortSide / VideoUtils.getRatio()) + PKConstants.SIZE.VIDEO_HEADER
                - PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR, lp.topMargin);

        ((IBasicFunctionCoreStandIn) HostServices.get(IBasicFunctionCore.class)).screenOrientation =
                Configuration.ORIENTATION_LANDSCAPE;
        // The core's orientation is switched to landscape first. lp is then read again without
        // refetching it, so the bar must update its existing params object in place.
        entry("onOrientationChanged");
        assertEquals(ViewUtils.getPKBarWidthInLand(), lp.width);
        // In landscape the bar sits above the video's footer, measured down from the short side.
        assertEquals(shortSide - PKConstants.SIZE.VIDEO_FOOTER - PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR,
                lp.topMargin);

        entry("onDestroy");
        // onDestroy leaves the parent view with no children.
        assertEquals(0, host.parentView.getChildCount());
    }

    @Test
    public void notifiesDriveTheBaseModulesThroughThePhases() {
        openPk();
        host.send(104, "view");
        PkBarView bar = view(R.id.view_pk_bar);
        // With no scores pushed, the bar starts split evenly.
        assertEquals(0.5f, bar.getRatio(), 0f);
        // With no background URL in the notify, the bar shows its built-in seat drawable.
        assertEquals(R.drawable.bkg_pk_mvp_seat, shadowOf(view(R.id.module_pk_bar_bg).getBackground()).getCreatedFromResId());
        // A notify without win stars leaves the win-streak panels free for a later one that has them.
        host.pushPk("showWinStar", "1", "lHStar", "5");
        // The star count from the second notify reaches the left segment panel.
        assertEquals("5", ((TextView) view(R.id.tv_segment_left_star)).getText().toString());

        // Type 5 with ltime 100 is a running PK with 100 s left and scores of 30 for our side and
        // 10 for theirs.
        host.pushPk("type", "5", "ltime", "100", "lnum", "30", "rnum", "10");
        host.idle(3);
        List<String> texts = Host.texts(host.parentView);
        assertTrue(texts.toString(), texts.containsAll(List.of("PK", "我方 30", "10 敌方")));
        int countDown = Integer.parseInt(((TextView) view(R.id.tv_title_count_down)).getText().toString());
        // After about 3 s of idling, the count-down reads below 100 and above 90; the wide bounds
        // absorb tick timing.
        assertTrue(countDown > 90 && countDown < 100);
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("路人主")));
        // 30 against 10 pushes the split past the middle toward our side.
        assertTrue(bar.getRatio() > 0.5f);
        // The left image's layout weight tracks the split ratio to within 1e-3.
        assertEquals(bar.getRatio(), ((LinearLayout.LayoutParams) bar.getLeftImageView().getLayoutParams()).weight, 1e-3f);

        // Clicking the end button sends a stop request whose type is "0". The confirm-dialog flow
        // then sends type "1".
        view(R.id.end_pk).performClick();
        host.idle(1);
        List<?> requests = PkServer.get().requests;
        ChannelPKProtocol.PkMsg stop = (ChannelPKProtocol.PkMsg) requests.get(requests.size() - 1);
        assertTrue(stop instanceof ChannelPKProtocol.PCrossPKStopPkReq);
        assertEquals("0", stop.str("type"));

        // Type 6 is the phase after the fight. The 30 to 10 score puts the victory icon on the
        // left and the loss icon on the right.
        host.pushPk("type", "6", "ltime", "30", "lnum", "30", "rnum", "10");
        assertTrue(Host.texts(host.parentView).contains("惩罚"));
        assertEquals(R.drawable.happypk_victory,
                shadowOf(((ImageView) view(R.id.left_result_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.happypk_lost,
                shadowOf(((ImageView) view(R.id.right_result_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void firstBloodChestCountsDownThenBroadcastsTheWinner() throws Exception {
        openPk();
        host.send(104, "view");
        // Half a second in, between two ticks of the count-down (on the room's clock).
        host.pushPkFor(500, "type", "5", "firstBloodLeftTime", "20");
        assertTrue(Host.texts(host.parentView).contains("20s"));

        // The winner's name travels as Base64 of its UTF-8 bytes without line wrapping. The bar
        // decodes it into the brackets of the broadcast text.
        host.pushPk("type", "5", "firstBloodWinSide", "1",
                "firstBloodWinner", Base64.encodeToString("小明".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        assertTrue(Host.texts(host.parentView).contains("恭喜[小明]成功抢夺本场一血"));
    }

    @Test
    public void modelSwitchesMountTheModulesOfEachModelAndPostItsEvent() {
        openPk();
        host.send(104, "view");
        List<Object> events = new ArrayList<>();
        // Every bus event is observed and filtered by the simple-name prefix, so each model's
        // change event is caught without naming its class in advance.
        Disposable watch = PluginBus.INSTANCE.get().register(Object.class)
                .filter(e -> e.getClass().getSimpleName().startsWith("ChannelPK_OnModelChange"))
                .subscribe(events::add);
        try {
            ViewGroup seat = view(R.id.module_pk_seat);
            ViewGroup fire = view(R.id.module_pk_fire_icon);
            ViewGroup rankIcon = view(R.id.module_pk_rank_icon);
            ViewGroup luckySvga = view(R.id.module_pk_lucky_zone_svga);
            // All four module containers start empty before any model flag arrives.
            assertEquals(0, seat.getChildCount() + fire.getChildCount() + rankIcon.getChildCount() + luckySvga.getChildCount());

            // Each flag mounts one child into its own container, and for mvp, avgMod and
            // divisionVer an open change event is posted.
            host.pushPk("type", "5", "mvpMode", "1");
            assertEquals(1, seat.getChildCount());
            assertTrue(events.stream().anyMatch(e -> e instanceof ChannelPK_OnModelChange_Mvp_EventArgs
                    && ((ChannelPK_OnModelChange_Mvp_EventArgs) e).isOpen()));

            host.pushPk("type", "5", "avgMod", "1");
            assertEquals(1, fire.getChildCount());
            assertTrue(events.stream().anyMatch(e -> e instanceof ChannelPK_OnModelChange_Revenge_EventArgs
                    && ((ChannelPK_OnModelChange_Revenge_EventArgs) e).isOpen()));

            host.pushPk("type", "5", "divisionVer", "1");
            assertEquals(1, rankIcon.getChildCount());
            assertTrue(events.stream().anyMatch(e -> e instanceof ChannelPK_OnModelChange_Rank_EventArgs
                    && ((ChannelPK_OnModelChange_Rank_EventArgs) e).isOpen()));

            host.pushPk("type", "5", "luckyZone", "1");
            assertEquals(1, luckySvga.getChildCount());
            // Turning the lucky zone on also makes the room background API record this call.
            assertTrue(((ILiveRoomBgApiStandIn) HostServices.get(ILiveRoomBgApi.class)).calls.contains("setLiveRoomBg 0 false"));
        } finally {
            // Disposing in finally keeps the bus subscription from outliving the test even when an
            // assertion fails.
            watch.dispose();
        }
    }

    /** The texts the rank animation (version 1) draws over its sprites. */
    private static Map<?, ?> dynamicTexts(ImageView svga) throws ReflectiveOperationException {
        // Callers wait for a non-null drawable first; a null here would throw at getClass.
        Object drawable = svga.getDrawable();
        // Both fields are private and read by reflection, so a renamed field throws
        // NoSuchFieldException.
        Field item = drawable.getClass().getDeclaredField("dynamicItem");
        item.setAccessible(true);
        Object entity = item.get(drawable);
        Field texts = entity.getClass().getDeclaredField("dynamicText");
        texts.setAccessible(true);
        return (Map<?, ?>) texts.get(entity);
    }

    @Test
    public void rankResultAnimationFollowsTheEffectType() throws Exception {
        // Division version 1 with division 2, phase 1 on our side.
        openPk("divisionVer", "1", "lDivision", "2", "lPhase", "1");
        host.send(104, "view");
        // Effect type 4 on the end notify selects the animation whose "font" text is checked
        // below.
        host.pushPk("type", "6", "ltime", "30", "effectType", "4", "lDivision", "2", "lPhase", "1");
        ImageView rank = view(R.id.svge_rank);
        assertTrue(host.waitFor(() -> rank.getDrawable() != null));
        assertEquals("排位胜利，段位晋级", dynamicTexts(rank).get("font"));
    }

    @Test
    public void rankResultVersion2ShowsItsAnimation() throws Exception {
        // Version 2 results need the effects cached before the room opens.
        Host.cacheEffects();
        openPk("divisionVer", "2");
        host.send(104, "view");
        host.pushPk("type", "6", "ltime", "30", "effectTypeV2", "1", "lDivision", "3", "lPhase", "1");
        // The result animation is the first child of the rank module's container.
        View result = ((ViewGroup) view(R.id.module_pk_rank_svga)).getChildAt(0);
        assertEquals(View.INVISIBLE, result.getVisibility());
        // It plays 3.5 s after the end (the push ran 1 s of it) and for a second.
        host.idle(3);
        assertTrue(host.waitFor(() -> result.getVisibility() == View.VISIBLE));
    }
}
