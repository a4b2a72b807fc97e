// Stand-in for Glide's com.bumptech.glide.request.transition.Transition: the (unused) animation into a target; the stand-in passes none.
package com.bumptech.glide.request.transition;

/** An animation from the placeholder to the result; the stand-in delivers results without one (null). */
public interface Transition<R> {
}
