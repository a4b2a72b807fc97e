// Stand-in for the host app: builds the personal info card.
package com.yy.mobile.liveapi.user.personalinfocard;

import android.view.View;

public class PersonalInfoCardBuilder {
    /** Gets the card's button taps first; returning true consumes the tap. */
    public static class PersonalCardListener {
        public boolean dispatchBtnsClick(long uid, PersonalInfoCardParams.OrignBtn btn, View view) {
            return false;
        }
    }
}
