// Stand-in for the host app's event framework: an EventCompat with nothing bound yet.
package com.yy.android.sniper.api.event;

public class EmptyEventCompat implements EventCompat {
    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }
}
