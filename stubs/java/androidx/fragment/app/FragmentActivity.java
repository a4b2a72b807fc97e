// Stand-in for androidx.fragment.app.FragmentActivity: a framework Activity whose support manager is its framework FragmentManager.
package androidx.fragment.app;

import android.app.Activity;

/** An activity that hosts stand-in fragments through the framework's FragmentManager. */
public class FragmentActivity extends Activity {

    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
