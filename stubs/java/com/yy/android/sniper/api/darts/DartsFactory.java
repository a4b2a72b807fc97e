// Stand-in for the host app's injection framework: a module's table of implementations.
package com.yy.android.sniper.api.darts;

import java.util.Map;

public interface DartsFactory {
    /** Implementation per interface class. */
    @SuppressWarnings("rawtypes")
    Map<Class, Darts> getDartsMap();
}
