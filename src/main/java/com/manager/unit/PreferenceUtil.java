package com.manager.unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lantania.base.MApplication;

import java.util.Map;

public class PreferenceUtil {

	public static final String uri = "http://app.service.example/api/v2/?";
	public static PreferenceUtil instance;
	public static boolean flag;
	public static Map<String, String> hasmap;
	public static SharedPreferences preferences = null;
	public static SharedPreferences.Editor editor;
	private static final String PREFERENCE_NAME = "use";
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

	PreferenceUtil(Context context) {
		init(context);
	}

	/**
	 * Keeps the first instance. A context passed on later calls is ignored.
	 */
	public static PreferenceUtil getInstance(Context context) {
		if (instance == null)
			instance = new PreferenceUtil(context);
		return instance;
	}

	/**
	 * The instance of the running application (the lantania half's form).
	 */
	public static PreferenceUtil getInstance() {
		return getInstance(MApplication.getInstance());
	}

	/**
	 * Logged in: AccountUtils keeps the account's id here as "user_id".
	 */
	public boolean isLogin() {
		return !TextUtils.isEmpty(getString("user_id", ""));
	}

	/**
	 * A phone number is bound (BoundPhoneActivity keeps it as "phone").
	 */
	public boolean isPhone() {
		return !TextUtils.isEmpty(getString("phone", ""));
	}

	/**
	 * The account has a password of its own (false after a third-party login until one is set).
	 */
	public boolean isUSER_pass() {
		return getBoolean("user_pass", true);
	}

	/**
	 * Pictures load over Wi-Fi only (the settings switch).
	 */
	public boolean isWIFI_IMAGE() {
		return getBoolean("WIFI_IMAGE", false);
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

	public int getInt(String key, int defaultValue) {
		return sp.getInt(key, defaultValue);
	}

	public void saveInt(String key, int value) {
		ed.putInt(key, value);
		ed.commit();
	}

	public String getString(String key, String defaultValue) {
		return sp.getString(key, defaultValue);
	}

	public void saveString(String key, String value) {
		ed.putString(key, value);
		ed.commit();
	}

	public float getFloat(String key, float defaultValue) {
		return sp.getFloat(key, defaultValue);
	}

	public void saveFloat(String key, float value) {
		ed.putFloat(key, value);
		ed.commit();
	}

}
