// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the failure handed to
// RequestCallBack.onFailure, for an I/O error or an HTTP status outside 2xx.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(String message) {
        super(message);
        this.exceptionCode = 0;
    }

    /** exceptionCode is the HTTP status. */
    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status of the failed response, or 0 when no response came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
