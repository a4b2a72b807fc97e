// Stand-in for the host app's A/B test framework: a test layer type.
package com.duowan.mobile.main.kinds;

public interface Kind {
}
