// Stand-in for the host app's SDK: bindFragment, binding an Rx chain to a fragment's lifecycle.
package com.yy.mobile.ui.utils

import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Single

/** Disposes the chain when the fragment reaches the end of the lifecycle stage it was bound in. */
fun <T> Single<T>.bindFragment(fragment: LifecycleProvider<FragmentEvent>): Single<T> =
    compose(fragment.bindToLifecycle<T>())
