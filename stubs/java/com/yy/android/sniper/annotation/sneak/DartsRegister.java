// Stand-in for the host app's injection framework: marks an implementation registered for an interface.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface DartsRegister {
    /** The interface the implementation is registered for. */
    Class<?> dependent();
}
