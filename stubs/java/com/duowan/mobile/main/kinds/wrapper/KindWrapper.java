// Stand-in for the host app's A/B test framework: gives the current instance of a layer.
package com.duowan.mobile.main.kinds.wrapper;

import com.duowan.mobile.main.kinds.Kind;

/** T: the layer; V: the type of the host's setting that picks the group. */
public abstract class KindWrapper<T extends Kind, V> {

    /** The instance of the group the host's setting picks now. */
    public abstract T get();
}
