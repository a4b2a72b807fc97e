// Stand-in for Glide's com.bumptech.glide.load.DataSource: where a result came from.
package com.bumptech.glide.load;

/** A local file or resource, or the network. */
public enum DataSource {
    LOCAL,
    REMOTE
}
