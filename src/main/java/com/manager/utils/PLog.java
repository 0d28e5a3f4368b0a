package com.manager.utils;

import android.util.Log;

/**
 * The app's debug logger, one tag for all messages.
 */
public class PLog {
	private static final String TAG = "Manager";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
