// Stand-in for the host app's media SDK: business info sent along with a forwarded stream.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class BuzInfo {
    private final int type;
    /** The anchor's seat, null when not set. */
    public Integer seat;

    public BuzInfo(int type) {
        this.type = type;
    }

    public Map<String, Object> generateBuzInfoMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        if (seat != null) {
            map.put("seat", seat);
        }
        return map;
    }
}
