// Stand-in for the host app's live module: GuardIconSet (the host's guard icons are not here).
package com.yy.live.module.guard

class GuardIconSet {
    companion object {
        /** A framework star for any guard level above 0 (the host has one icon per level), else 0. */
        fun getIconResId(guardType: Int): Int =
            if (guardType > 0) android.R.drawable.star_big_on else 0
    }
}
