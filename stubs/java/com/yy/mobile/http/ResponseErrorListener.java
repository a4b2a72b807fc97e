// Stand-in for the host app's SDK: ResponseErrorListener, a request's failure callback.
package com.yy.mobile.http;

public interface ResponseErrorListener {

    void onErrorResponse(RequestError error);
}
