/*
 * An immutable payload with the lucky-zone rank list and the guardian's uid. Both are exposed as
 * public final fields instead of getters.
 */
package com.yy.mobile.channelpk.coremodule.event;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import java.util.List;

/**
 * The lucky-zone rank list and the guardian's uid.
 */
public class PKLuckZone_RankList_EventArgs {
    /**
     * final fixes only the reference. The list itself stays mutable and is not copied.
     */
    public final List<PkMvpRankListItem> rankList;
    public final long guardianId;

    public PKLuckZone_RankList_EventArgs(List<PkMvpRankListItem> rankList, long guardianId) {
        this.rankList = rankList;
        this.guardianId = guardianId;
    }

    @Override
    public String toString() {
        return "PKLuckZone_RankList_EventArgs{rankList=" + rankList + ", guardianId=" + guardianId +
                "}";
    }
}
