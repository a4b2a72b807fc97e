package com.yy.mobile.channelpk.parkour;

import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * A room for the race game's tests: Rx timers and background work run on the main looper (so
 * {@link Host#idle} moves them on), and every http URL is answered by a small local web
 * (through the http proxy settings), a PNG for ".png" and a few bytes for anything else.
 */
final class ParkourRoom {

    final Host host;
    /** The URLs the web was asked for. */
    final List<String> fetched = new CopyOnWriteArrayList<>();
    private final HttpServer web;

    private ParkourRoom(Host host, HttpServer web) {
        this.host = host;
        this.web = web;
    }

    static ParkourRoom open(boolean anchor) throws IOException {
        Scheduler looper = new LooperScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> looper);
        RxJavaPlugins.setComputationSchedulerHandler(s -> looper);
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ParkourRoom room = new ParkourRoom(Host.open(anchor), web);
        byte[] png = png();
        web.createContext("/", exchange -> {
            String url = exchange.getRequestURI().toString();
            room.fetched.add(url);
            byte[] body = url.endsWith(".png") ? png : "effect".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        web.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(web.getAddress().getPort()));
        return room;
    }

    /** Closes the game and the room, and puts the schedulers and the proxy back. */
    void close() {
        host.send(154, "close");
        host.close();
        web.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        RxJavaPlugins.reset();
    }

    /**
     * Runs the main looper, letting worker threads answer, until the condition holds. The clock
     * moves on a little each time, so that a frame the room waits for comes.
     */
    void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idleMillis(5);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    void idleMillis(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A game state as the server sends it, from the server's current game. */
    static ParKourProtocol.GameStateRsp state(ParKourProtocol.GameStatus status, int countDown) {
        ParKourProtocol.GameStateRsp rsp = PkServer.get().parkour;
        ParKourProtocol.GameStateRsp next = new ParKourProtocol.GameStateRsp();
        next.setResult(true);
        next.setStatus(status);
        next.setGameId(rsp.getGameId());
        next.setTrackLength(rsp.getTrackLength());
        next.setCountDown(countDown);
        next.setAnchors(rsp.getAnchors());
        next.getResUrl().putAll(rsp.getResUrl());
        next.getMvpTips().putAll(rsp.getMvpTips());
        next.setServerTime(System.currentTimeMillis());
        return next;
    }

    /** The main looper, on the looper's own clock (periodic work reads the time from now()). */
    private static final class LooperScheduler extends Scheduler {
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
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
