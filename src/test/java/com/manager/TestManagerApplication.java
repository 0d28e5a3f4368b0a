package com.manager;

import com.manager.unit.PreferenceUtil;

/**
 * Robolectric uses this in place of ManagerApplication (its "Test" + name rule). Robolectric
 * keeps static fields from one test to the next, so the app's singletons that hold the last
 * test's context or account are cleared before the app starts, and each test starts logged out.
 * As a phone does, Robolectric refuses to start an activity that the manifest does not declare.
 * ButterKnife takes one click a frame through a static flag, which a test that ends right after a
 * click would leave off for the next: it starts on.
 */
public class TestManagerApplication extends ManagerApplication {
	@Override
	public void onCreate() {
		PreferenceUtil.instance = null;
		ManagerApplication.mLogins = null;
		ManagerApplication.login = null;
		org.robolectric.Shadows.shadowOf(this).checkActivities(true);
		org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
		super.onCreate();
		com.manager.utils.AccountUtils.writeAccount(null, this);
	}
}
