/*
 * Robolectric tests for four ranking lists, each hosted alone in a bare FragmentActivity. They
 * compare the rows shown against titles fetched straight from the server with the same HttpUtils
 * request the app builds, so expected strings are captured before a list loads. Each test drives
 * the list as a user would: it taps the load-more footer, sends a synthetic pull-down gesture and
 * clicks rows. The server is swapped between steps with TestSupport helpers, the api.server system
 * property and local HttpServer instances that refuse or reply with no list; finally blocks
 * restore TestSupport.server() for later tests.
 */
package com.manager;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manage.mine.ReadDetialPageActivity;
import com.manage.pulldown.PullDownView;
import com.manager.utils.HttpUtils;
import com.manager.view.PullRefreshListViewHeader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older ranking lists (Last_Update_Framger, Weekly_Best_Framger, Monthly_Best_Framger,
 * Always_Framger), each hosted in a FragmentActivity; every test runs over the four.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderRankingListsTest {
	/**
	 * The action names double as request actions for HttpUtils.baseUrl, as keys for make, and, for
	 * "newposts", as the SharedPreferences key that one test overwrites.
	 */
	private static final String[] ACTIONS = {"newposts", "weektop", "monthtop", "alltop"};
	private FragmentActivity activity;

	/**
	 * Any action not matched falls to the default branch, so "alltop", or any misspelt action,
	 * yields an Always_Framger.
	 */
	private static Fragment make(String action) {
		switch (action) {
			case "newposts":
				return new Last_Update_Framger();
			case "weektop":
				return new Weekly_Best_Framger();
			case "monthtop":
				return new Monthly_Best_Framger();
			default:
				return new Always_Framger();
		}
	}

	/**
	 * Each call builds a new activity and overwrites the field, so openRow and the
	 * SharedPreferences edit always act on the most recently hosted page;
	 * executePendingTransactions makes the fragment's view exist before the page is returned.
	 */
	private Fragment host(String action) {
		Fragment page = make(action);
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return page;
	}

	private static PullDownView pullDown(Fragment page) {
		return (PullDownView) page.getView().findViewById(R.id.pulldownview);
	}

	/** The titles of the rows shown, one a line. */
	private static String shown(Fragment page) {
		// The cast on the adapter assumes the list wraps its rows in a HeaderViewListAdapter;
		// unwrapping drops header and footer views, and each row is built fresh with a null
		// convertView, so off-screen rows count too. With no adapter yet, the result is the empty
		// string.
		ListView list = pullDown(page).getListView();
		StringBuilder titles = new StringBuilder();
		if (list.getAdapter() != null) {
			ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				titles.append(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_manager1)).getText()).append('\n');
			}
		}
		return titles.toString();
	}

	private static JSONArray posts(String action, int page) throws Exception {
		// A 5000 ms timeout is used; a reply without data.post_list throws JSONException and fails
		// the test.
		return new JSONObject(HttpUtils.request(HttpUtils.url(HttpUtils.HOST, HttpUtils.baseUrl(action, "" + page)), null, null, 5000))
				.getJSONObject("data").getJSONArray("post_list");
	}

	/**
	 * Builds the same one-title-a-line format as shown, so the two compare with plain equals.
	 */
	private static String titles(String action, int page) throws Exception {
		JSONArray posts = posts(action, page);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < posts.length(); i++) {
			titles.append(posts.getJSONObject(i).getString("post_title")).append('\n');
		}
		return titles.toString();
	}

	private static void waitForRows(String action, Fragment page, String titles) {
		TestSupport.waitFor(action + " rows", () -> titles.equals(shown(page)), 15000);
	}

	/** Taps the footer once it shows and waits until the load is done. */
	private static void loadMore(String action, Fragment page) {
		// The footer is the parent of the load-more text. The text must change synchronously on
		// the click, and the load counts as done once the footer hides or its text returns to the
		// idle wording, which also covers a failed load.
		TextView text = (TextView) pullDown(page).getListView().findViewById(R.id.tv_load_more);
		View footer = (View) text.getParent();
		TestSupport.waitFor(action + " footer", () -> footer.getVisibility() == View.VISIBLE, 15000);
		footer.performClick();
		assertEquals(action, "加载中…", text.getText().toString());
		TestSupport.waitFor(action + " next page", () -> footer.getVisibility() != View.VISIBLE || "加载更多".equals(text.getText().toString()), 15000);
	}

	private static PullRefreshListViewHeader header(Fragment page) {
		return (PullRefreshListViewHeader) pullDown(page).getChildAt(0);
	}

	/** Pulls the list down past its header and waits until the refresh is done. */
	private static void pullToRefresh(String action, Fragment page) {
		PullDownView pull = pullDown(page);
		// All events share one down time t; the moves run from y 50 to 400 in eight steps of 50,
		// and the header must still be open right after the release, before the wait for it to
		// collapse.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 400; y += 50) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		assertTrue(action, header(page).getVisiableHeight() > 0);
		TestSupport.waitFor(action + " refresh", () -> header(page).getVisiableHeight() == 0, 15000);
	}

	private void openRow(String action, Fragment page, int row, String postId) {
		ListView list = pullDown(page).getListView();
		// The item at position row is clicked with id equal to row; the test then expects the next
		// started intent to target the post reader with the given post_id.
		list.performItemClick(list.getChildAt(row), row, row);
		Intent intent = TestSupport.nextStarted(activity);
		assertEquals(ReadDetialPageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(action, postId, intent.getStringExtra("post_id"));
	}

	@Test
	public void eachListShowsTheServersOrderLoadsTheNextPageAndRefreshesWhenPulled() throws Exception {
		TestSupport.server();
		for (String action : ACTIONS) {
			String first = titles(action, 1);
			String firstTwo = first + titles(action, 2);
			Fragment page = host(action);
			waitForRows(action, page, first);
			loadMore(action, page);
			assertEquals(action, firstTwo, shown(page));

			pullToRefresh(action, page);
			waitForRows(action, page, first);
			loadMore(action, page);
			assertEquals(action, firstTwo, shown(page));
		}
	}

	@Test
	public void aRowOpensThePostReaderWithItsPost() throws Exception {
		TestSupport.server();
		for (String action : ACTIONS) {
			Fragment page = host(action);
			waitForRows(action, page, titles(action, 1));
			openRow(action, page, 2, posts(action, 1).getJSONObject(2).getString("ID"));
		}
	}

	@Test
	public void theNewestListEndsAFailedLoadAsksForItAgainAndSaysWhenItHasNoList() throws Exception {
		TestSupport.server();
		String first = titles("newposts", 1);
		Fragment page = host("newposts");
		waitForRows("newposts", page, first);
		// With the server unreachable, both the load-more and the refresh must still end (footer
		// back, header collapsed); once the server returns, the next tap still fetches page 2.
		TestSupport.unreachableServer();
		loadMore("newposts", page);
		pullToRefresh("newposts", page);
		TestSupport.server();
		loadMore("newposts", page);
		assertEquals(first + titles("newposts", 2), shown(page));

		// a stored page with no list: the toast, and a refresh with the server back shows page 1
		activity.getSharedPreferences("data", 0).edit().putString("newposts", "{\"isError\":0,\"data\":{}}").commit();
		TestSupport.unreachableServer();
		page = host("newposts");
		TestSupport.waitToast("网络不稳定");
		TestSupport.server();
		pullToRefresh("newposts", page);
		waitForRows("newposts", page, first);
	}

	/**
	 * A reply with isError 1, served with status 200, that the lists must treat as a refusal.
	 */
	private static final String REFUSAL = "{\"isError\":1,\"errorMsg\":\"服务器维护中\"}";

	/** A server that answers every request with answer, counting them in asked. */
	private static HttpServer answeringServer(AtomicInteger asked, String answer) throws Exception {
		// Port 0 lets the system choose a free port; the content length is taken from the UTF-8
		// bytes, not from the string's length, because the answers may hold multi-byte characters.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", exchange -> {
			asked.incrementAndGet();
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		refusing.start();
		return refusing;
	}

	/** Lets the empty list come to rest at its end, as auto-fetch does, until it shows titles. */
	private static void restAtEndUntil(String action, Fragment page, String titles) {
		// Each poll that does not yet see the wanted titles reports SCROLL_STATE_IDLE to the
		// PullDownView again, so a failed attempt is retried until the timeout of 15000 ms.
		PullDownView pull = pullDown(page);
		TestSupport.waitFor(action + " rows " + titles, () -> {
			if (pull.getListView().getAdapter() != null && titles.equals(shown(page))) {
				return true;
			}
			pull.onScrollStateChanged(pull.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			return false;
		}, 15000);
	}

	@Test
	public void eachRankingLoadsTheNextPageAfterARefusedRefreshOrAFirstStartWithNoList() throws Exception {
		AtomicInteger asked = new AtomicInteger();
		HttpServer refusing = answeringServer(asked, REFUSAL);
		String refusingUrl = "http://127.0.0.1:" + refusing.getAddress().getPort();
		try {
			for (String action : new String[]{"weektop", "monthtop", "alltop"}) {
				TestSupport.server();
				String first = titles(action, 1);
				String second = titles(action, 2);

				// nothing stored yet: a refused, then an unreachable first start, then the server back
				System.setProperty("api.server", refusingUrl);
				// Resetting the counter lets the wait below see a request made by this host only;
				// the idle afterwards lets the refusal be handled before the server is switched
				// back.
				asked.set(0);
				Fragment page = host(action);
				TestSupport.waitFor(action + " refusal", () -> asked.get() > 0, 15000);
				TestSupport.idle(500);
				TestSupport.server();
				restAtEndUntil(action, page, second);
				// refused refreshes with nothing stored keep the rows
				System.setProperty("api.server", refusingUrl);
				pullToRefresh(action, page);
				TestSupport.idle(500);
				pullToRefresh(action, page);
				assertEquals(action, second, shown(page));
				TestSupport.unreachableServer();
				page = host(action);
				TestSupport.idle(500);
				TestSupport.server();
				restAtEndUntil(action, page, second);
				// with no list yet, a refresh shows page 1
				TestSupport.unreachableServer();
				page = host(action);
				TestSupport.idle(500);
				TestSupport.server();
				pullToRefresh(action, page);
				waitForRows(action, page, first);

				// a refused refresh after a next page: the next page is page 2 again
				page = host(action);
				waitForRows(action, page, first);
				loadMore(action, page);
				System.setProperty("api.server", refusingUrl);
				// A refused refresh after a next page must leave page 1 showing, and the following
				// load-more must fetch page 2, so the page counter is reset even when the refresh
				// fails.
				pullToRefresh(action, page);
				waitForRows(action, page, first);
				TestSupport.server();
				loadMore(action, page);
				assertEquals(action, first + second, shown(page));
			}
		} finally {
			// Stops the refusing server and restores the usual one even when an assertion fails,
			// since the property is global to later tests.
			refusing.stop(0);
			TestSupport.server();
		}
	}

	@Test
	public void aRankingKeepsItsRowsAndItsStoredPageWhenAReplyHasNoList() throws Exception {
		HttpServer noList = answeringServer(new AtomicInteger(), "{\"isError\":0,\"data\":{}}");
		try {
			for (String action : new String[]{"newposts", "weektop", "alltop"}) {
				TestSupport.server();
				String first = titles(action, 1);
				String thirdId = posts(action, 1).getJSONObject(2).getString("ID");
				Fragment page = host(action);
				waitForRows(action, page, first);
				System.setProperty("api.server", "http://127.0.0.1:" + noList.getAddress().getPort());
				// The refresh is answered with no list: rows must stay, row 2 must still open the
				// same post, and a fresh host with the server unreachable must show the stored
				// page 1, so the stored page is not overwritten.
				pullToRefresh(action, page);
				TestSupport.idle(500);
				openRow(action, page, 2, thirdId);
				TestSupport.unreachableServer();
				assertEquals(action, first, shown(host(action)));
			}
		} finally {
			noList.stop(0);
			TestSupport.server();
		}
	}

	@Test
	public void eachListShowsItsCachedPageWhenTheServerRefusesOrIsUnreachable() throws Exception {
		AtomicInteger asked = new AtomicInteger();
		HttpServer refusing = answeringServer(asked, REFUSAL);
		try {
			for (String action : ACTIONS) {
				TestSupport.server();
				String first = titles(action, 1);
				String thirdId = posts(action, 1).getJSONObject(2).getString("ID");
				Fragment page = host(action);
				waitForRows(action, page, first);

				// on this first run, a refused refresh and a refused next page keep the rankings' rows
				System.setProperty("api.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
				// Only the three rankings run this block; the newest list goes straight to the
				// checks below.
				if (!action.equals("newposts")) {
					ListView list = pullDown(page).getListView();
					ListAdapter before = list.getAdapter();
					pullToRefresh(action, page);
					// the refusal shows the stored page anew
					TestSupport.waitFor(action + " refused refresh", () -> list.getAdapter() != before, 15000);
					loadMore(action, page);
					assertEquals(action, first, shown(page));
					openRow(action, page, 2, thirdId);
					// the next load-more asks for the refused page again
					TestSupport.server();
					// The refused load-more left page 2 unfetched, so with the server back the
					// next tap must append page 2.
					loadMore(action, page);
					assertEquals(action, first + titles(action, 2), shown(page));
					System.setProperty("api.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
				}

				asked.set(0);
				page = host(action);
				TestSupport.waitFor(action + " refusal", () -> asked.get() > 0, 15000);
				TestSupport.idle(500);
				// A fresh host against the refusing server must ask exactly once and still show
				// the cached page 1, with row 2 opening its post; an unreachable server must give
				// the same rows.
				assertEquals(action + " asks once", 1, asked.get());
				assertEquals(action, first, shown(page));
				openRow(action, page, 2, thirdId);

				TestSupport.unreachableServer();
				page = host(action);
				TestSupport.idle(500);
				assertEquals(action, first, shown(page));
			}
		} finally {
			refusing.stop(0);
			TestSupport.server();
		}
	}
}
