// Stand-in for androidx.fragment.app.FragmentTransaction: the androidx API over the framework's android.app.FragmentTransaction.
package androidx.fragment.app;

/** A framework transaction over the framework fragments behind stand-in fragments. */
public class FragmentTransaction {

    private final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        framework.add(fragment.host, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        framework.replace(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        framework.remove(fragment.host);
        return this;
    }

    public int commit() {
        return framework.commit();
    }

    public int commitAllowingStateLoss() {
        return framework.commitAllowingStateLoss();
    }
}
