// Stand-in for the host app's SDK (athena): FP (functional helpers).
package tv.athena.util;

import java.util.Collection;

public final class FP {

    private FP() {
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
