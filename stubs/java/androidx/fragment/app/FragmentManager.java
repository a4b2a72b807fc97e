// Stand-in for androidx.fragment.app.FragmentManager: the androidx API over the framework's android.app.FragmentManager.
package androidx.fragment.app;

/** Adds, finds and removes stand-in fragments through a framework FragmentManager. */
public class FragmentManager {

    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    static FragmentManager wrap(android.app.FragmentManager framework) {
        return framework == null ? null : new FragmentManager(framework);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }

    /** True once the host's state is saved: a plain commit would then throw. */
    public boolean isStateSaved() {
        return framework.isStateSaved();
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.ownerOf(framework.findFragmentByTag(tag));
    }
}
