/*
 * Drives the splash screen StartActivity under Robolectric through its outcomes: a server ad that
 * is skipped, tapped or left to time out, an ad whose picture is empty, no reachable server, and a
 * first start that shows the logo. Each ad test first records the installed version code through
 * notFirstStart so the activity does not take its first-start path. It then builds the activity
 * and waits in real time until the skip button shows, because the ad arrives on a request thread.
 * Where timing matters the tests move the main looper's clock with idleFor and read the next
 * started screen through TestSupport.nextStarted.
 */
package com.manager;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.activity.WebViewActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.sun.net.httpserver.HttpServer;
import com.manager.unit.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash with the server's ad, without a server, and on a first start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * Saves the installed versionCode under verCode before the activity is built; without this
	 * call the activity takes the first-start path that theFirstStartShowsTheLogoAndGoesOn covers.
	 */
	private static void notFirstStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int code = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		PreferenceUtil.getInstance(app).saveInt("verCode", code);
	}

	private static StartActivity startWithAd() throws Exception {
		TestSupport.server();
		notFirstStart();
		final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Uses whatever ad the stub server returns; the wait allows 15000 ms of real time, and
		// each 20 ms poll also moves the main looper 20 ms.
		TestSupport.waitFor("the start ad", () -> activity.findViewById(R.id.skip_ad).getVisibility() == View.VISIBLE, 15000);
		return activity;
	}

	/**
	 * Starts the splash against a server that answers every request with this app_start ad; the
	 * app's address is set back to the server stand-in afterwards.
	 */
	private static StartActivity startWithAd(String pic, String type, String target) throws Exception {
		TestSupport.server();
		notFirstStart();
		// The three fields are spliced in without escaping, so pic, type and target must hold no
		// quote or backslash; for example type post and target 3 give content_type post and ad_url
		// 3.
		byte[] reply = ("{\"isError\":0,\"errorMsg\":\"\",\"data\":{\"ad_pic\":\"" + pic + "\",\"content_type\":\""
				+ type + "\",\"ad_url\":\"" + target + "\",\"ad_title\":\"ad\"}}").getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the OS pick a free port, which is read back for api.server; the single
		// context at / answers every path, image requests included, with the same reply.
		HttpServer ads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ads.createContext("/", ex -> {
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		ads.start();
		// Set after TestSupport.server() so that the activity's start request goes to this ad
		// server instead of the stub server.
		System.setProperty("api.server", "http://127.0.0.1:" + ads.getAddress().getPort());
		try {
			StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
			TestSupport.waitFor("the start ad", () -> activity.findViewById(R.id.skip_ad).getVisibility() == View.VISIBLE, 15000);
			return activity;
		} finally {
			// Runs once the ad is visible but before the caller gets the activity, so any tap the
			// tests make afterwards reaches the stub server, not the stopped ad server.
			ads.stop(0);
			TestSupport.server();
		}
	}

	@Test
	public void anAdWhosePictureFailsStillGoesOnToTheMainTabs() throws Exception {
		String server = TestSupport.server();
		// An empty ad_pic leaves the splash no picture to load; five seconds of looper time must
		// still end in BottomActivity.
		StartActivity activity = startWithAd("", "page", server + "/page/welcome");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(BottomActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void aTapOnAPostWikiOrQuestionAdOpensThatItem() throws Exception {
		String pic = TestSupport.server() + "/img/ad_start.png";
		// Each row holds content_type, ad_url, the expected activity class, and the extra that
		// must carry ad_url unchanged.
		String[][] ads = {{"post", "3", ReadDetialPageActivity.class.getName(), "post_id"},
				{"wiki", "绩效考核", Encyclopedia_Item_Activity.class.getName(), "words_name"},
				{"ask", "2", QuestionDetailActivity.class.getName(), "post_id"}};
		for (String[] ad : ads) {
			// A fresh ad server and activity for each row.
			StartActivity activity = startWithAd(pic, ad[0], ad[1]);
			activity.findViewById(R.id.iv_qd).performClick();
			Intent next = TestSupport.nextStarted(activity);
			assertEquals(ad[2], next.getComponent().getClassName());
			assertEquals(ad[1], next.getStringExtra(ad[3]));
		}
	}

	@Test
	public void showsTheServersAdThenSkipOpensTheMainTabs() throws Exception {
		StartActivity activity = startWithAd();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_qd).getVisibility());
		assertNotNull(((ImageView) activity.findViewById(R.id.iv_qd)).getDrawable());
		assertEquals("跳过", ((TextView) activity.findViewById(R.id.skip_ad)).getText().toString());

		// Skip must start BottomActivity at once and finish the splash.
		activity.findViewById(R.id.skip_ad).performClick();
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(BottomActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// the pending timeout does not open the main tabs a second time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(TestSupport.nextStarted(activity));
	}

	@Test
	public void aTapOnAPageAdOpensItsPage() throws Exception {
		StartActivity activity = startWithAd();
		activity.findViewById(R.id.iv_qd).performClick();
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		// The page ad's url lies under api.server, which still holds the stub address because the
		// no-argument startWithAd leaves it unchanged.
		assertTrue(next.getStringExtra("url").startsWith(System.getProperty("api.server") + "/page/"));
		WebViewActivity page = TestSupport.open(next);
		assertEquals(next.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void theAdTimesOutIntoTheMainTabs() throws Exception {
		StartActivity activity = startWithAd();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(BottomActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void withoutTheServerTheMainTabsFollowTheShortDelay() throws Exception {
		TestSupport.unreachableServer();
		try {
			notFirstStart();
			StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
			// One second of real and looper time: the short delay has not run out, so nothing has
			// been started yet.
			TestSupport.idle(1000);
			assertNull(TestSupport.nextStarted(activity));
			// 3500 more looper ms, 4500 ms in all, pass the delay; the skip button stays GONE
			// because no ad ever came.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
			assertEquals(View.GONE, activity.findViewById(R.id.skip_ad).getVisibility());
			assertEquals(BottomActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
		} finally {
			// Cleared and then set again by server() even when an assertion fails, so later tests
			// still reach the stub server.
			System.clearProperty("api.server");
			TestSupport.server();
		}
	}

	@Test
	public void theFirstStartShowsTheLogoAndGoesOn() {
		// No notFirstStart here, so the activity shows the logo drawable and moves on within one
		// second.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		ImageView start = (ImageView) activity.findViewById(R.id.iv_qd);
		assertEquals(R.drawable.icon_start_logo, shadowOf(start.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(BottomActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
		// the second start is no first start
		Application app = RuntimeEnvironment.getApplication();
		// The start just made has stored the version, so the check now reports no first start.
		assertEquals(false, com.manager.utils.SystemUtils.checkVerCode(app));
	}
}
