/*
 * Callback that receives the adapter position of a tapped seat.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.seat;

public interface OnItemClickListener {
    void onItemClick(int position);
}
