package com.manager;

import com.manager.unit.PreferenceUtil;

/**
 * Robolectric uses this in place of ManagerApplication (its "Test" + name rule). Robolectric
 * keeps static fields from one test to the next, so the app's singletons that hold the last
 * test's context or account are cleared before the app starts, and each test starts logged out.
 */
public class TestManagerApplication extends ManagerApplication {
	@Override
	public void onCreate() {
		PreferenceUtil.mians = null;
		ManagerApplication.mLogins = null;
		ManagerApplication.login = null;
		super.onCreate();
		com.manager.utils.AccountUtils.writeAccount(null, this);
	}
}
