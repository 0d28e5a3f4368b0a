package com.manager.unit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class Mians {

	public static final String uri = "http://app.service.example/api/v2/?";
	public static Mians mians;
	public static boolean flag;
	public static Map<String, String> hasmap;
	public static SharedPreferences preferences = null;
	public static SharedPreferences.Editor editor;
	private static final String PREFERENCE_NAME = "use";
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

	Mians(Context context) {
		init(context);
	}

	/**
	 * Keeps the first instance. A context passed on later calls is ignored.
	 */
	public static Mians getInstance(Context context) {
		if (mians == null)
			mians = new Mians(context);
		return mians;
	}

	public boolean getBoolean(String key, boolean defaultboolean) {
		return sp.getBoolean(key, defaultboolean);
	}

	public void init(Context context) {
		// Any exception is swallowed, which leaves sp and ed null, so later reads and writes would
		// fail.
		if (sp == null || ed == null) {
			try {
				sp = context.getSharedPreferences(PREFERENCE_NAME,
						Context.MODE_PRIVATE);
				ed = sp.edit();
			} catch (Exception e) {
			}
		}

	}

	public void saveBoolean(String key, boolean value) {
		ed.putBoolean(key, value);
		// Writes to disk synchronously before returning.
		ed.commit();
	}

}
