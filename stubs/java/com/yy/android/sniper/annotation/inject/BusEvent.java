// Stand-in for the host app's event framework: marks a bus event handler (the binders are generated from it).
package com.yy.android.sniper.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BusEvent {
    /** Name of the plug-in bus, when busType is 1. */
    String busName() default "";

    /** 0: the project bus, 1: the plug-in bus named busName. */
    int busType() default 0;

    /** Deliver on the posting thread. */
    boolean sync() default false;

    int scheduler() default 0;
}
