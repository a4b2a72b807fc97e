// Stand-in for the host app's tracing framework: marks a class whose methods are traced.
package com.yy.android.sniper.annotation.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface TraceClass {
}
