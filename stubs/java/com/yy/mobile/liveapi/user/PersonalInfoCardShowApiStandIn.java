// Stand-in for the host app: the personal info card, keeping the listeners that get its taps.
package com.yy.mobile.liveapi.user;

import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonalInfoCardShowApiStandIn implements PersonalInfoCardShowApi {
    public final List<PersonalInfoCardBuilder.PersonalCardListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerPersonalCardListener(PersonalInfoCardBuilder.PersonalCardListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unRegisterPersonalCardListener(PersonalInfoCardBuilder.PersonalCardListener listener) {
        listeners.remove(listener);
    }
}
