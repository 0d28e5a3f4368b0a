package com.manager.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * What identifies this device.
 */
public class DevicesUtils {

	/** The device's ANDROID_ID, "" when there is none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
