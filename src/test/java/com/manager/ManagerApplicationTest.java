/*
 * Checks what ManagerApplication.onCreate leaves behind: an initialised ImageLoader, the
 * application as the static context, a receiver that toasts on the "NetworkError" broadcast, one
 * conversion log entry remembered in preferences, and a CrashHandler installed only when external
 * storage is mounted with room. conversions counts log entries under the "AdConversion" tag, so a
 * second onCreate must leave that count at 1.
 */
package com.manager;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.manager.unit.CrashHandler;
import com.manager.unit.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the application sets up when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerApplicationTest {

	private static long conversions() {
		return ShadowLog.getLogsForTag("AdConversion").size();
	}

	@Test
	public void setsUpImagesNetworkErrorsAndTheConversionOnce() {
		ManagerApplication app = (ManagerApplication) RuntimeEnvironment.getApplication();
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals(app, ManagerApplication.getContext());

		app.sendBroadcast(new Intent("NetworkError"));
		// The broadcast is delivered on Robolectric's main looper, which must be idled before the
		// receiver runs and the toast shows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(com.lantania.R.string.network_error), ShadowToast.getTextOfLatestToast());

		assertEquals(1, conversions());
		// The preference flag written on the first start is what stops the second onCreate from
		// logging the conversion again.
		assertTrue(PreferenceUtil.getInstance(app).getBoolean("AdConversion", false));
		app.onCreate();
		assertEquals(1, conversions());
	}

	@Test
	public void theCrashHandlerNeedsMountedStorageWithRoom() {
		ManagerApplication app = (ManagerApplication) RuntimeEnvironment.getApplication();
		// Cleared first so a handler installed by the app's own start cannot pass the check.
		Thread.setDefaultUncaughtExceptionHandler(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		app.onCreate();
		assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the storage directory 1000 blocks in total, free and available, enough for the
		// handler to be installed.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		app.onCreate();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// Cleared again so the CrashHandler is not left as the default for other tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}
}
