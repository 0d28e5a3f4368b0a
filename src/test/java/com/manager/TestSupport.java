package com.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.view.PullRefreshListViewHeader;
import com.lantania.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the launcher: the server stand-in, waiting for the app's callbacks,
 * following the screens the app starts, and reading what a screen shows.
 */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the server stand-in once per JVM and points the app at it (api.server). */
	public static String server() {
		String url = StubServer.startOnce();
		System.setProperty("api.server", url);
		return url;
	}

	/** Points the app at a port where nothing answers. */
	public static void unreachableServer() {
		System.setProperty("api.server", "http://127.0.0.1:9");
	}

	/** Lets ms pass: real time for the request threads, the same on the main looper's clock. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper, its clock going with real time, until the condition holds; fails
	 * after timeoutMs.
	 */
	public static void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** The next activity that from (or the application) asked to start, or null. */
	public static Intent nextStarted(Activity from) {
		Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return intent;
	}

	/** Builds, starts and shows the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The visible texts under root, one a line. */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	/** The text of the activity's TextView id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the latest toast reads text. */
	public static void waitToast(String text) {
		waitFor("toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
				() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
	}

	/** The rows of a list under its pull header. */
	public static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Pulls the list down past its refresh header and lets go; returns the header. */
	public static PullRefreshListViewHeader pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 400; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		return (PullRefreshListViewHeader) list.getChildAt(0);
	}

	/**
	 * Taps the list's load-more footer once it shows, against a dead port when refused, and waits
	 * until the footer reads 加载更多 again; the app then points at the server stand-in.
	 */
	public static void loadMore(ListView list, boolean refused) {
		TextView footer = (TextView) list.findViewById(R.id.tv_load_more);
		waitFor("the footer", () -> ((View) footer.getParent()).getVisibility() == View.VISIBLE, 15000);
		if (refused) {
			unreachableServer();
		}
		((View) footer.getParent()).performClick();
		waitFor("the load-more to end", () -> "加载更多".equals(footer.getText().toString()), 15000);
		server();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
