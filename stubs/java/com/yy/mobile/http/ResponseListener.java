// Stand-in for the host app's SDK: ResponseListener, a request's success callback.
package com.yy.mobile.http;

public interface ResponseListener<T> {

    void onResponse(T response);
}
