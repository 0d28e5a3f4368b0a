package com.manager.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.manager.unit.PreferenceUtil;

/**
 * checkVerCode tells the first start after an install or an upgrade: the version code differs
 * from the one stored at the last start. It stores the new one.
 */
public class SystemUtils {
	private static final String KEY = "verCode";

	public static boolean checkVerCode(Context context) {
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		PreferenceUtil preferences = PreferenceUtil.getInstance(context);
		if (preferences.getInt(KEY, -1) == current) {
			return false;
		}
		preferences.saveInt(KEY, current);
		return true;
	}
}
