// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the failure handed to
// RequestCallBack.onFailure, for an I/O error or an HTTP status outside 2xx.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
