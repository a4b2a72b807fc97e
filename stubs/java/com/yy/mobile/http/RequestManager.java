// Stand-in for the host app's SDK: RequestManager (real HTTP downloads with a short timeout).
package com.yy.mobile.http;

import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads on background threads. A file is named after its URL, so a URL already downloaded
 * into the same folder is answered at once from disk. Without network a request fails after at
 * most the connect or read timeout, through its error listener.
 */
public final class RequestManager {

    private static final String TAG = "RequestManager";
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int READ_TIMEOUT_MS = 5000;
    private static final RequestManager INSTANCE = new RequestManager();

    /** Daemon worker threads shared by the download stand-ins. */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "download");
        t.setDaemon(true);
        return t;
    });

    private RequestManager() {
    }

    public static RequestManager instance() {
        return INSTANCE;
    }

    /**
     * Downloads {@code url} into the folder {@code targetDir} and answers the file's absolute path
     * on a worker thread. The four flags and the last three arguments are options of the host's
     * downloader (continuation, progress, headers...) that make no difference here.
     */
    public void submitDownloadRequestV2(final String url, final String targetDir,
                                        boolean flag1, boolean flag2, boolean flag3, boolean flag4,
                                        final ResponseListener<String> listener,
                                        final ResponseErrorListener errorListener,
                                        Object option1, Object option2, Object option3) {
        EXECUTOR.execute(() -> {
            File file;
            try {
                file = download(url, new File(targetDir));
            } catch (RequestError e) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(e);
                }
                return;
            }
            if (listener != null) {
                listener.onResponse(file.getAbsolutePath());
            }
        });
    }

    /**
     * Blocking download of {@code url} into {@code dir} (created if missing), as
     * {@code <md5 of url><extension of its path>}; an existing file is returned as it is.
     */
    public static File download(String url, File dir) throws RequestError {
        if (url == null || url.isEmpty()) {
            throw new RequestError("empty url", null);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new RequestError("can't create " + dir, null);
        }
        File target = new File(dir, fileName(url));
        if (target.isFile()) {
            return target;
        }
        File part = new File(dir, target.getName() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new RequestError("HTTP " + code + " for " + url, null);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                throw new RequestError("can't write " + target, null);
            }
            MLog.info(TAG, "downloaded %s to %s", url, target);
            return target;
        } catch (IOException | RuntimeException e) {
            MLog.warn(TAG, "download failed %s: %s", url, e);
            throw new RequestError("download failed: " + url, e);
        } finally {
            part.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String fileName(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        String ext = dot >= 0 && last.length() - dot <= 6 ? last.substring(dot) : "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb + ext;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
