// Stand-in for the host app's SDK: CommonPref, the app-wide preferences.
package com.yy.mobile.util.pref;

public final class CommonPref extends YSharedPref {

    private static final CommonPref INSTANCE = new CommonPref();

    private CommonPref() {
        super("CommonPref");
    }

    public static CommonPref instance() {
        return INSTANCE;
    }
}
