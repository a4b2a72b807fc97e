// Stand-in for the host app's live room: does the host's part of loading the plug-in (an
// activity with a parent view, initialize, the init steps, the plug-in centre's intents) and
// reports what the plug-in showed and sent. The start example and the tests use it.
package com.yy.mobile.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelApiStandIn;
import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCore;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channelpk.BasePluginEntryPoint;
import com.yy.mobile.channelpk.ChannelPkDisPatcher;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.predownload.SvgaPreDownloadUrls;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.plugin.PluginEntryPointActionStepListenerAdapter;
import com.yy.mobile.start.ParallelInit;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.HostServices;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.core.mobilelive.IMobileLiveCoreStandIn;
import com.yymobile.core.user.IUserCore;
import com.yymobile.core.user.IUserCoreStandIn;
import com.yymobile.core.user.UserInfo;
import com.yymobile.liveapi.plugincenter.PluginCenterApi;
import com.yymobile.liveapi.plugincenter.PluginCenterApiStandIn;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    public static final long ANCHOR_UID = 10001;
    public static final long TOP_SID = 80001;
    public static final long SUB_SID = 80002;

    public final FragmentActivity activity;
    public final FrameLayout parentView;
    public final boolean anchor;

    private Host(FragmentActivity activity, FrameLayout parentView, boolean anchor) {
        this.activity = activity;
        this.parentView = parentView;
        this.anchor = anchor;
    }

    /**
     * Opens the live room as an anchor (live on mobile, on the top mic) or a member of the
     * audience, then loads the plug-in: initialize and the init steps.
     */
    public static Host open(boolean anchor) {
        HostServices.reset();
        // Frames wait for the clock: an endless animation (a spinning search) would otherwise
        // push the clock on inside a single idle.
        ShadowChoreographer.setPaused(true);
        rxOnMainLooper();
        PkServer.get().reset();
        M_One.clear();
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parentView = new FrameLayout(activity);
        activity.setContentView(parentView, new ViewGroup.LayoutParams(-1, -1));

        LoginUtil.uid = anchor ? ANCHOR_UID : 20099;
        ChannelApiStandIn channel = (ChannelApiStandIn) ChannelApi.Factory.get();
        channel.currentChannelInfo = new ChannelInfo(TOP_SID, SUB_SID);
        channel.topMicId = ANCHOR_UID;
        ((IMobileLiveCoreStandIn) CoreFactory.getCore(IMobileLiveCore.class)).loginUserMobileLive = anchor;
        ((IUserCoreStandIn) CoreFactory.getCore(IUserCore.class)).users
                .put(ANCHOR_UID, new UserInfo("http://img.example/user/" + ANCHOR_UID + ".png"));
        PluginCenterApiStandIn center = pluginCenter();
        center.activity = activity;
        center.parentView = parentView;
        center.entryPoint = BasePluginEntryPoint.INSTANCE;
        // Only the anchor owns the room's rights to start plug-ins.
        center.owRights = anchor;

        BasePluginEntryPoint.INSTANCE.setListener(new PluginEntryPointActionStepListenerAdapter());
        BasePluginEntryPoint.INSTANCE.initialize(new com.yy.android.small.pluginbase.IPluginManager() { });
        ParallelInit.INSTANCE.runSteps();
        return new Host(activity, parentView, anchor);
    }

    public static PluginCenterApiStandIn pluginCenter() {
        return (PluginCenterApiStandIn) HostServices.get(PluginCenterApi.class);
    }

    /** An intent of the plug-in centre for a task; action is the word the start example takes. */
    public static Intent intent(long taskId, String action) {
        Intent intent = new Intent();
        intent.putExtra("taskid", taskId);
        intent.putExtra("pluginid", "11");
        switch (action) {
            case "start":
                intent.setAction(BasePluginEntryPoint.PLUGINCNETER_PLUGIN_START);
                intent.putExtra("positive", true);
                break;
            case "join":
                intent.setAction(BasePluginEntryPoint.PLUGINCNETER_PLUGIN_START);
                intent.putExtra("positive", false);
                break;
            case "random":
                intent.setAction(BasePluginEntryPoint.PLUGINCNETER_PLUGIN_START);
                Bundle extend = new Bundle();
                extend.putString("business_id", "random_pk");
                intent.putExtra("extend", extend);
                break;
            case "payload":
                intent.setAction(BasePluginEntryPoint.PLUGINCENTER_PLUGIN_PAYLOAD);
                break;
            case "close":
                intent.setAction(BasePluginEntryPoint.PLUGINCENTER_PLUGIN_CLOSE);
                break;
            case "view":
                intent.setAction("PK_VIEW_LIVE");
                break;
            case "stopgift":
                intent.setAction("CLOSE_GIFT_PK");
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
        if (taskId == BasePluginEntryPoint.PARKOUR_TASK_ID && !"close".equals(action)) {
            // The race game starts from the server's game state, as the plug-in centre hands it.
            HashMap<String, String> msgType = new HashMap<>();
            msgType.put("sMaxType", "9550");
            msgType.put("sMinType", "2");
            msgType.put("base64_data", Base64.encodeToString(
                    PkServer.get().encode(PkServer.get().parkour), Base64.NO_WRAP));
            intent.putExtra("msgtype", msgType);
        }
        return intent;
    }

    /** Hands an intent to the plug-in's entry point, as the host does, and lets it run. */
    public void send(Intent intent) {
        BasePluginEntryPoint.INSTANCE.mainEntry(intent, activity, parentView);
        idle(1);
    }

    public void send(long taskId, String action) {
        send(intent(taskId, action));
    }

    /**
     * Makes the server push the notify of a PK of this room's channel (left, its anchor
     * ANCHOR_UID) against channel 30001/30002, running in its ready phase, with the given
     * field, value pairs over it; then lets it run for a second.
     */
    public void pushPk(String... fieldValues) {
        pushPkFor(1000, fieldValues);
    }

    /** As pushPk, then lets it run for the given milliseconds. */
    public void pushPkFor(long millis, String... fieldValues) {
        ChannelPKProtocol.ChannelPKNotify notify = new ChannelPKProtocol.ChannelPKNotify();
        String[] running = {"state", "1", "type", "4", "result", "0", "luid", "" + ANCHOR_UID,
                "ltopcid", "" + TOP_SID, "lsubcid", "" + SUB_SID, "ruid", "20001", "rtopcid", "30001",
                "rsubcid", "30002", "rnick", "路人主播", "lstatus", "1", "rstatus", "1", "ltime", "10",
                "ppDuration", "10", "pkDuration", "120", "pnDuration", "30",
                "now", "" + System.currentTimeMillis() * 1000};
        for (String[] pairs : new String[][]{running, fieldValues}) {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                notify.getData().put(pairs[i], pairs[i + 1]);
            }
        }
        PkServer.get().push(notify);
        idleMillis(millis);
    }

    /** Lets the main looper run for the given seconds of simulated time. */
    public void idle(long seconds) {
        idleMillis(seconds * 1000);
    }

    /**
     * Lets the main looper run for the given milliseconds of simulated time. The clock stands
     * while a worker thread (download, parser, coroutine) is busy, so what it answers comes at the
     * same simulated time however fast the machine is.
     */
    public void idleMillis(long millis) {
        // In steps, so the paused frames (layout, drawing, animations) run as the clock moves on.
        long left = millis;
        do {
            settle();
            long step = Math.min(100, left);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            left -= step;
        } while (left > 0);
        settle();
    }

    /**
     * Runs the main looper until done holds, letting worker threads answer; says whether it held
     * within 10 s. The clock moves on one frame at a time, and only while no worker is busy.
     */
    public boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            settle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        }
    }

    private static final long FRAME_MS = 16;

    /** Name starts of the worker threads of the stand-ins and coroutines. */
    private static final String[] WORKERS = {"download", "resources-preload", "svga-parser",
            "glide-stand-in", "DefaultDispatcher-worker"};

    /** Runs what is due on the main looper until no worker is busy (at most 10 s). */
    private static void settle() {
        long end = System.nanoTime() + 10_000_000_000L;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (!workerBusy()) {
                // Again a little later: a worker just handed a task may still look parked.
                LockSupport.parkNanos(200_000);
                if (!workerBusy()) {
                    return;
                }
            }
            LockSupport.parkNanos(1_000_000);
        } while (System.nanoTime() < end);
    }

    private static boolean workerBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            Thread.State state = thread.getState();
            if (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED) {
                for (String name : WORKERS) {
                    if (thread.getName().startsWith(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Makes Rx's io and computation work (timers, background steps) run on the main looper, on
     * the looper's clock, so that idle moves them on as it does the room's own timers.
     */
    private static void rxOnMainLooper() {
        Scheduler looper = new Scheduler() {
            @Override
            public long now(TimeUnit unit) {
                return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
            }

            @Override
            public Worker createWorker() {
                Worker main = AndroidSchedulers.mainThread().createWorker();
                return new Worker() {
                    @Override
                    public long now(TimeUnit unit) {
                        return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        return main.schedule(run, delay, unit);
                    }

                    @Override
                    public void dispose() {
                        main.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return main.isDisposed();
                    }
                };
            }
        };
        RxJavaPlugins.setIoSchedulerHandler(s -> looper);
        RxJavaPlugins.setComputationSchedulerHandler(s -> looper);
    }

    /**
     * A local web for the room's downloads. While open, every http URL goes to it (it is the http
     * proxy): a PNG for ".png", a few bytes for anything else.
     */
    public static final class Web implements AutoCloseable {
        /** The URLs it was asked for. */
        public final List<String> fetched = new CopyOnWriteArrayList<>();
        private final HttpServer server;

        public Web() throws IOException {
            BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String url = exchange.getRequestURI().toString();
                fetched.add(url);
                byte[] body = url.endsWith(".png") ? png.toByteArray() : "effect".getBytes();
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }

        @Override
        public void close() {
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Puts every effect the plug-in downloads by key into the room's resource cache, as a finished
     * download leaves it, so the effects play without a network.
     */
    public static void cacheEffects() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "yyresources");
        dir.mkdirs();
        for (String url : SvgaPreDownloadUrls.INSTANCE.values()) {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            Files.write(new File(dir, name + ".svga").toPath(), "svga".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Closes whatever the plug-in left open, so the next room starts clean. */
    public void close() {
        ChannelPkDisPatcher.getInstance().unInit();
        idle(1);
        activity.finish();
    }

    /** The texts of the visible TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView text : textViews(view, new ArrayList<>())) {
            out.add(text.getText().toString());
        }
        return out;
    }

    /** The visible TextViews under view that show some text, in order, added to out. */
    private static List<TextView> textViews(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                textViews(group.getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Taps the visible TextView under root that shows text, as a finger does: the view itself or
     * its nearest ancestor that takes clicks. False when no such view shows.
     */
    public static boolean tapText(View root, String text) {
        View found = textViews(root, new ArrayList<>()).stream()
                .filter(view -> text.contentEquals(view.getText())).findFirst().orElse(null);
        for (View view = found; view != null;
                view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.hasOnClickListeners()) {
                return view.performClick();
            }
        }
        return false;
    }

    /** The dialog on top, if one is showing. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** What the plug-in showed and sent, for a person to read. */
    public String report() {
        StringBuilder sb = new StringBuilder();
        sb.append("room views: ").append(texts(activity.getWindow().getDecorView())).append('\n');
        Dialog dialog = shownDialog();
        sb.append("dialog: ").append(dialog == null ? "none"
                : dialog.getClass().getSimpleName() + " " + texts(dialog.getWindow().getDecorView())).append('\n');
        sb.append("latest toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        sb.append("requests sent: ");
        for (Object request : PkServer.get().requests) {
            sb.append(request.getClass().getSimpleName()).append(' ');
        }
        sb.append('\n').append("plug-in centre calls: ").append(pluginCenter().calls).append('\n');
        return sb.toString();
    }

    /** Draws the room, with the dialog on top if one shows, into a PNG. */
    public void screenshot(File file) throws IOException {
        View room = activity.getWindow().getDecorView();
        int width = Math.max(room.getWidth(), 1);
        int height = Math.max(room.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        room.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
