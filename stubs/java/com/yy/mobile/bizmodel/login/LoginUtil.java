// Stand-in for the host app: the logged-in account.
package com.yy.mobile.bizmodel.login;

public final class LoginUtil {
    /** Uid of the logged-in user, 0 when nobody is logged in; a run sets it. */
    public static volatile long uid;

    private LoginUtil() {
    }

    public static long getUid() {
        return uid;
    }

    public static boolean isLogined() {
        return uid != 0;
    }
}
