// Stand-in for the host app's sticker SDK: ArFileManager (downloads and unpacks AR effect files).
package com.yymobile.core.sticker;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Single;

/** Keeps its files in {@code <BasicConfig root dir>/<dirName>}. */
public class ArFileManager {

    private final String dirName;

    public ArFileManager(String dirName) {
        this.dirName = dirName;
    }

    /**
     * On subscribe, downloads {@code url} (once; later calls reuse the file). A zip is unpacked
     * into a folder of the same name and the paths of its top-level entries are emitted; any
     * other file is emitted as the only path. Fails if the download or the unpacking fails.
     */
    public Single<List<String>> getArFiles(final String url) {
        return Single.fromCallable(() -> {
            File dir = new File(BasicConfig.getInstance().getRootDir(), dirName);
            File file = RequestManager.download(url, dir);
            List<String> paths = new ArrayList<>();
            if (!isZip(file)) {
                paths.add(file.getAbsolutePath());
                return paths;
            }
            File out = new File(dir, file.getName() + ".d");
            if (!out.isDirectory()) {
                unzip(file, out);
            }
            File[] entries = out.listFiles();
            if (entries != null) {
                for (File entry : entries) {
                    paths.add(entry.getAbsolutePath());
                }
            }
            return paths;
        });
    }

    private static boolean isZip(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] head = new byte[4];
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        }
    }

    private static void unzip(File zip, File out) throws IOException {
        File tmp = new File(out.getPath() + ".part");
        String root = tmp.getCanonicalPath() + File.separator;
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File f = new File(tmp, entry.getName());
                if (!f.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(f)) {
                    int n;
                    while ((n = zin.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
        if (!tmp.renameTo(out)) {
            throw new IOException("can't write " + out);
        }
    }
}
