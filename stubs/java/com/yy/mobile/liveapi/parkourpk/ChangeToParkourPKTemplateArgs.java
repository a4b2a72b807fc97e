// Stand-in for the host app: asks the room to switch to (or leave) the parkour video template.
package com.yy.mobile.liveapi.parkourpk;

public class ChangeToParkourPKTemplateArgs {
    private final boolean change;
    private final int index;

    public ChangeToParkourPKTemplateArgs(boolean change, int index) {
        this.change = change;
        this.index = index;
    }

    @Override
    public String toString() {
        return "ChangeToParkourPKTemplateArgs{change=" + change + ", index=" + index + "}";
    }
}
