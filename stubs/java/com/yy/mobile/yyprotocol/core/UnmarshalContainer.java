// Stand-in for the host app's protocol library: reads containers written by MarshalContainer.
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class UnmarshalContainer {

    private UnmarshalContainer() {
    }

    /** Adds the read entries to {@code out}. */
    public static void unmarshalMapStringString(Unpack unpack, Map<String, String> out) {
        int count = unpack.popInt();
        for (int i = 0; i < count; i++) {
            String key = unpack.popString();
            String value = unpack.popString();
            out.put(key, value);
        }
    }

    /** Adds one map per read element to {@code out}. */
    public static void unmarshalColMapStringString(Unpack unpack, Collection<Map<String, String>> out) {
        int count = unpack.popInt();
        for (int i = 0; i < count; i++) {
            Map<String, String> map = new HashMap<>();
            unmarshalMapStringString(unpack, map);
            out.add(map);
        }
    }
}
