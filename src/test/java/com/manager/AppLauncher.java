package com.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a person would (README: "Start the app"): the server stand-in, then the
 * manifest's launcher activity in Robolectric, following each screen the app opens. Prints the
 * screen it ends on and writes target/screen.png. No assertions: this is the app's start, not a
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in: " + TestSupport.server());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = TestSupport.open(launch);
		System.out.println("started " + activity.getClass().getName());
		long end = System.currentTimeMillis() + Long.getLong("launcher.seconds", 12) * 1000;
		while (System.currentTimeMillis() < end) {
			TestSupport.idle(100);
			Intent next = TestSupport.nextStarted(activity);
			if (next != null && next.getComponent() != null) {
				activity = TestSupport.open(next);
				System.out.println("started " + activity.getClass().getName());
			}
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getName());
		System.out.println(TestSupport.texts(root));
		screenshot(root, new File("target/screen.png"));
	}

	private static void screenshot(View root, File file) {
		try {
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + file.getPath());
		} catch (Throwable e) {
			System.out.println("no screenshot: " + e);
		}
	}
}
