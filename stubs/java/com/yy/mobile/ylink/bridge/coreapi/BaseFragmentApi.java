// Stand-in for the host app's SDK: the host's common pages (here, its login prompt).
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.content.Context;

import com.yymobile.core.HostServices;

public interface BaseFragmentApi {

    void showLoginDialog(Activity activity);

    /** Shows the host's login prompt from a context. */
    final class LoginFragmentBuilder {
        private final Context context;

        private LoginFragmentBuilder(Context context) {
            this.context = context;
        }

        public static LoginFragmentBuilder create(Context context) {
            return new LoginFragmentBuilder(context);
        }

        public void show() {
            BaseFragmentApi api = HostServices.get(BaseFragmentApi.class);
            if (api != null) {
                api.showLoginDialog(context instanceof Activity ? (Activity) context : null);
            }
        }
    }
}
