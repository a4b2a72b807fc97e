// Stand-in for the host app's statistics SDK: Base64Util (standard Base64).
package com.yy.hiidostatis.inner.util.cipher;

import android.util.Base64;

public final class Base64Util {

    private Base64Util() {
    }

    /** Throws IllegalArgumentException on bad input, as android.util.Base64 does. */
    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
