// Stand-in for the host app: a business tells the room it changes the audience functions (0 = back to normal).
package com.duowan.mobile.basemedia.utils;

public class AnchorAudienceFunctionChangeEventArgs {
    private final AnchorAudienceFunctionConst.BusinessInfo info;
    private final int value;

    public AnchorAudienceFunctionChangeEventArgs(AnchorAudienceFunctionConst.BusinessInfo info, int value) {
        this.info = info;
        this.value = value;
    }

    @Override
    public String toString() {
        return "AnchorAudienceFunctionChangeEventArgs{" + info + ", " + value + "}";
    }
}
