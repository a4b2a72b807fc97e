// Stand-in for the host app's MVP framework: the view side.
package com.yy.mobile.mvp;

public interface MvpView {
}
