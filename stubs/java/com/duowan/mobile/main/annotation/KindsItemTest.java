// Stand-in for the host app's A/B test framework: marks one test group of a layer.
package com.duowan.mobile.main.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface KindsItemTest {
    /** The group's value. */
    int value();
}
