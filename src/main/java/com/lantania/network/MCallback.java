package com.lantania.network;

/**
 * The answer to MApplication.request, on the main thread: onSuccess with the reply's text, or
 * onException; isValidate false means the receiver is gone and gets nothing.
 */
public interface MCallback {
    void onSuccess(int id, Object result);

    void onException(int id, Throwable exception);

    boolean isValidate();
}
