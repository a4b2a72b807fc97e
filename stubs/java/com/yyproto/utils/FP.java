// Stand-in for the host app's protocol SDK: FP (functional helpers).
package com.yyproto.utils;

import java.util.Collection;

public final class FP {

    private FP() {
    }

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
