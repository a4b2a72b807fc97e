// Stand-in for anko's org.jetbrains.anko View.find<T>(id).
package org.jetbrains.anko

import android.view.View

/** The descendant view with the id, cast to T; throws when there is none. */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T
