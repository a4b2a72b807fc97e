// Stand-in for the host app's SDK: MLog, the host's logger (prints to standard output).
package com.yy.mobile.util.log;

import java.util.IllegalFormatException;

/**
 * Prints each line to standard output as {@code LEVEL/tag: message}. A message with arguments is
 * filled with {@link String#format} ({@code %s}, {@code %b}, {@code %d}, ...); if the arguments don't
 * match the format, they are appended after it instead.
 */
public final class MLog {

    private MLog() {
    }

    public static void info(Object tag, String format, Object... args) {
        print("I", tag, format, args, null);
    }

    public static void debug(Object tag, String format, Object... args) {
        print("D", tag, format, args, null);
    }

    public static void warn(Object tag, String format, Object... args) {
        print("W", tag, format, args, null);
    }

    public static void error(Object tag, String format, Object... args) {
        print("E", tag, format, args, null);
    }

    public static void error(Object tag, String message, Throwable t) {
        print("E", tag, message, null, t);
    }

    public static void error(Object tag, Throwable t) {
        print("E", tag, null, null, t);
    }

    /** Every level is printed here, debug included. */
    public static boolean isLogLevelAboveDebug() {
        return true;
    }

    private static void print(String level, Object tag, String format, Object[] args, Throwable t) {
        StringBuilder line = new StringBuilder(level).append('/').append(tagName(tag)).append(": ");
        line.append(fill(format, args));
        if (t != null) {
            line.append(format == null ? "" : " ").append(t);
        }
        synchronized (System.out) {
            System.out.println(line);
        }
    }

    private static String tagName(Object tag) {
        if (tag == null || tag instanceof String) {
            return String.valueOf(tag);
        }
        return tag.getClass().getSimpleName();
    }

    private static String fill(String format, Object[] args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
