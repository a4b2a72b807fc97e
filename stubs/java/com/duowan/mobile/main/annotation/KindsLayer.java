// Stand-in for the host app's A/B test framework: marks a test layer (its groups subclass it).
package com.duowan.mobile.main.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface KindsLayer {
    String layerId();

    String name();

    /** The group used when the host's setting names none. */
    int defaultTest();
}
