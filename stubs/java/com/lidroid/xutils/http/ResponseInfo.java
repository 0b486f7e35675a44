// Stand-in for the xUtils 2 class ResponseInfo, written for this project.
package com.lidroid.xutils.http;

/**
 * A successful response: its result (body text or downloaded file) and status.
 */
public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
