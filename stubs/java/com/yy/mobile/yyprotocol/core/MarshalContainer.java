// Stand-in for the host app's protocol library: writes containers into a Pack.
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.Map;

/**
 * A map is its entry count as an int followed by key and value strings; a collection is its size
 * followed by its elements.
 */
public final class MarshalContainer {

    private MarshalContainer() {
    }

    public static void marshalMapStringString(Pack pack, Map<String, String> map) {
        if (map == null) {
            pack.push(0);
            return;
        }
        pack.push(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pack.push(entry.getKey());
            pack.push(entry.getValue());
        }
    }

    public static void marshalColMapStringString(Pack pack, Collection<? extends Map<String, String>> list) {
        if (list == null) {
            pack.push(0);
            return;
        }
        pack.push(list.size());
        for (Map<String, String> map : list) {
            marshalMapStringString(pack, map);
        }
    }
}
