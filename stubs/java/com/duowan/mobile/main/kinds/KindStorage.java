// Stand-in for the host app's A/B test framework: the host's setting of each layer's test group.
package com.duowan.mobile.main.kinds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KindStorage {

    /** Test group per layer id, as the host's configuration gives it; a run may set entries. */
    public final Map<String, Integer> groups = new ConcurrentHashMap<>();

    /** The group set for layerId, else defaultGroup. */
    public int getGroup(String layerId, int defaultGroup) {
        Integer group = groups.get(layerId);
        return group == null ? defaultGroup : group;
    }
}
