/*
 * An immutable payload offering the MVP or guardian a list of punish tools to choose from within
 * cd seconds.
 */
package com.yy.mobile.channelpk.coremodule.event;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import java.util.List;

/**
 * Lets the MVP or guardian choose a punish tool within {@code cd} seconds.
 */
public class ChannelPK_OnShowPunishToolsDialog_EventArgs {
    /**
     * The list is kept by reference and not copied. A null or empty list passes unchecked.
     */
    private final List<PkMvpToolItem> tools;
    private final int cd;

    public ChannelPK_OnShowPunishToolsDialog_EventArgs(List<PkMvpToolItem> tools, int cd) {
        this.tools = tools;
        this.cd = cd;
    }

    public List<PkMvpToolItem> getTools() {
        return tools;
    }

    public int getCd() {
        return cd;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnShowPunishToolsDialog_EventArgs{tools=" + tools + ", cd=" + cd + "}";
    }
}
