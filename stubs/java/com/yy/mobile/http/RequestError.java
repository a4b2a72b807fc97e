// Stand-in for the host app's SDK: RequestError, why a request failed.
package com.yy.mobile.http;

public class RequestError extends Exception {

    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }
}
