// Stand-in for the host app: names of the businesses that change what the anchor's audience can do.
package com.duowan.mobile.basemedia.utils;

public class AnchorAudienceFunctionConst {
    public static class BusinessInfo {
        private final String name;
        private final String desc;

        public BusinessInfo(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }

        @Override
        public String toString() {
            return name + "(" + desc + ")";
        }
    }
}
