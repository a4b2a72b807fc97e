// Stand-in for the host app's MVP framework: names the presenter of a component.
package com.yy.android.sniper.annotation.mvp

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
annotation class DelegateBind(val presenter: KClass<*>)
