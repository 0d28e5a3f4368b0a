// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the log helper the
// app calls, writing to android.util.Log under the tag "xUtils".
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
