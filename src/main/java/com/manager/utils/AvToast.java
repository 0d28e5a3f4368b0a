package com.manager.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user: makeText for a result, notice for work under way.
 */
public class AvToast {

	public static void makeText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void notice(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
