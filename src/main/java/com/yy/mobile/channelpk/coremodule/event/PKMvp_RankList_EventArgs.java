/*
 * An immutable payload with both sides' MVP rank lists and the two MVP uids. All four are exposed
 * as public final fields instead of getters.
 */
package com.yy.mobile.channelpk.coremodule.event;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import java.util.List;

/**
 * The MVP rank lists of both sides and the two MVP uids.
 */
public class PKMvp_RankList_EventArgs {
    /**
     * Both lists are stored by reference without copying, so final fixes only the references.
     */
    public final List<PkMvpRankListItem> leftList;
    public final List<PkMvpRankListItem> rightList;
    /**
     * The two uids are plain longs, and the constructor does no check on either value.
     */
    public final long pkTmvp;
    public final long pkWmvp;

    public PKMvp_RankList_EventArgs(List<PkMvpRankListItem> leftList,
        List<PkMvpRankListItem> rightList, long pkTmvp, long pkWmvp) {
        this.leftList = leftList;
        this.rightList = rightList;
        this.pkTmvp = pkTmvp;
        this.pkWmvp = pkWmvp;
    }

    @Override
    public String toString() {
        return "PKMvp_RankList_EventArgs{leftList=" + leftList + ", rightList=" + rightList +
                ", pkTmvp=" + pkTmvp + ", pkWmvp=" + pkWmvp + "}";
    }
}
