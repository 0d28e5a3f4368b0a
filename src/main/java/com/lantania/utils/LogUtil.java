/*
 * Writes info, debug and error messages to the Android log under the tag "lantania", through one
 * eagerly created instance.
 */
package com.lantania.utils;

import android.util.Log;

/**
 * The lantania half's debug log (tag "lantania").
 */
public class LogUtil {
    private static final String TAG = "lantania";
    private static final LogUtil instance = new LogUtil();

    public static LogUtil getInstance() {
        return instance;
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
