// Stand-in for the xUtils 2 class HttpException, written for this project.
package com.lidroid.xutils.exception;

/**
 * A failed request: the HTTP status (0 when no response came) and the error body as text.
 */
public class HttpException extends Exception {

    private final int exceptionCode;
    private final String httpEntity;

    public HttpException(int exceptionCode, String message, String httpEntity, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
        this.httpEntity = httpEntity;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    /** The body of the error response, or null when there was none. */
    public String getHttpEntity() {
        return httpEntity;
    }
}
