// Stand-in for the host app's SDK: StringUtils.
package com.yy.mobile.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** {@code null} gives "", anything else its {@code toString()}. */
    public static String objectToString(Object o) {
        return o == null ? "" : o.toString();
    }

    /** 0 for null, empty or unparsable text. */
    public static int safeParseInt(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 0 for null, empty or unparsable text. */
    public static long safeParseLong(String s) {
        if (isEmpty(s)) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
