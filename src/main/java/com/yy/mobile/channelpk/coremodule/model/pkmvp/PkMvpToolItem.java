package com.yy.mobile.channelpk.coremodule.model.pkmvp;

/**
 * A punish tool the MVP (or the lucky-zone guardian) can choose for the losing side.
 */
public class PkMvpToolItem {
    /** The tool's id, sent back with the choice. */
    private int type;
    private String toolName;
    private String toolUrl;

    public PkMvpToolItem(int type, String toolName, String toolUrl) {
        this.type = type;
        this.toolName = toolName;
        this.toolUrl = toolUrl;
    }

    public int getType() {
        return type;
    }

    public String getToolName() {
        return toolName;
    }

    public String getToolUrl() {
        return toolUrl;
    }

    @Override
    public String toString() {
        return "PkMvpToolItem{type=" + type + ", toolName=" + toolName + ", toolUrl=" + toolUrl
                + "}";
    }
}
