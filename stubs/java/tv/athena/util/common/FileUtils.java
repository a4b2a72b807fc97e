// Stand-in for the host app's SDK (athena): FileUtils.
package tv.athena.util.common;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** "abc.jpg" gives "abc"; null gives "". */
    public static String getFileNameNoExtension(File file) {
        if (file == null) {
            return "";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
