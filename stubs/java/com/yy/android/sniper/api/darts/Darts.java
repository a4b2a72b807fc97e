// Stand-in for the host app's injection framework: one registered implementation.
package com.yy.android.sniper.api.darts;

import com.yy.mobile.util.log.MLog;

public class Darts {

    /** Makes the implementation. */
    public interface InnerClass {
        Object getImplInstance();
    }

    private final boolean singleton;
    private final InnerClass inner;
    private volatile Object instance;

    public Darts(boolean singleton, InnerClass inner) {
        this.singleton = singleton;
        this.inner = inner;
    }

    /** The implementation: made once when singleton, else on every call. */
    public Object getImpl() {
        if (!singleton) {
            return inner.getImplInstance();
        }
        Object impl = instance;
        if (impl == null) {
            synchronized (this) {
                impl = instance;
                if (impl == null) {
                    impl = inner.getImplInstance();
                    instance = impl;
                    MLog.info("Darts", "created %s", impl.getClass().getName());
                }
            }
        }
        return impl;
    }
}
