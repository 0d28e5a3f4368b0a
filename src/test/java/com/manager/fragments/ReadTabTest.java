/*
 * Checks the Read tab of BottomActivity against the stub server: the banner, the four post lists
 * in AllPostFragment's inner pager, paging and a failed next page, pull to refresh, the first-page
 * cache, the header's tabs and buttons, and night mode set in a post reader. start builds a fresh
 * main screen for each test and keeps its ActivityController so tests can recreate, pause and
 * resume it. The list helpers look up a pager page by its fragment tag on every call. Expected ids
 * are fetched straight from the server with HttpUtils, so the shown order is compared as one
 * string.
 */
package com.manager.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.lantania.R;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.BottomActivity;
import com.manager.Login_Page;
import com.manager.SearchActivity;
import com.manager.TestSupport;
import com.manager.adapter.PostAdapter;
import com.manager.dao.Login_Item_Bean;
import com.manager.dao.Main_Model_List;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.PathHolder;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.SubscripActivity;
import com.manager.view.PullRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Read tab of the main screen: the banner, the four post lists and the header buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTabTest {
	/**
	 * Index i is both the tab position and the action serverIds asks the server for.
	 */
	private static final String[] ACTIONS = {"newposts", "weektop", "monthtop", "alltop"};
	/**
	 * Kept for recreate and pause/resume; after recreate the controller holds a new activity, so
	 * bottom must be read again.
	 */
	private ActivityController<BottomActivity> main;
	private BottomActivity bottom;

	@Before
	public void start() {
		TestSupport.server();
		main = Robolectric.buildActivity(BottomActivity.class).setup();
		bottom = main.get();
	}

	private ReadFragment read() {
		return (ReadFragment) bottom.getSupportFragmentManager().findFragmentById(R.id.page_read);
	}

	private PullRefreshListView list(int tab) {
		// FragmentPagerAdapter tags its pages android:switcher: plus the pager id and the
		// position; the lookup is done on every call, so it finds the current fragment after a
		// recreate.
		Fragment page = read().allpostFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":" + tab);
		return (PullRefreshListView) page.getView().findViewById(R.id.mm_listView2);
	}

	private PostAdapter posts(int tab) {
		return (PostAdapter) ((HeaderViewListAdapter) list(tab).getAdapter()).getWrappedAdapter();
	}

	private void waitForPosts(final int tab, final int count) {
		// An exact count, so a list that has gone on to 40 rows does not satisfy a wait for 20.
		TestSupport.waitFor(ACTIONS[tab] + " posts", () -> posts(tab).getCount() == count, 15000);
	}

	/** Taps a list's footer once it shows: when the server's page 1 is in. */
	private void loadMore(int tab) {
		// The click goes to the footer's parent, the view whose visibility shows the footer.
		View footer = (View) list(tab).findViewById(R.id.tv_load_more).getParent();
		TestSupport.waitFor("the footer", () -> footer.getVisibility() == View.VISIBLE, 15000);
		footer.performClick();
	}

	/** The post ids of one page of the server's list. */
	private static String serverIds(String action, int page) throws Exception {
		// Asks the server directly from the test thread with a 5000 ms timeout, so the ids reflect
		// the server's current order.
		JSONArray list = new JSONObject(HttpUtils.request(HttpUtils.url(HttpUtils.HOST, HttpUtils.baseUrl(action, "" + page)), null, null, 5000))
				.getJSONObject("data").getJSONArray("post_list");
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			ids.append(list.getJSONObject(i).getString("ID")).append(',');
		}
		// Each id is followed by a comma, so ids 5 and 3 give 5,3, in the same format shownIds
		// uses, and the two compare as strings with order included.
		return ids.toString();
	}

	private String shownIds(int tab) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < posts(tab).getCount(); i++) {
			ids.append(posts(tab).getItem(i).getID()).append(',');
		}
		return ids.toString();
	}

	@Test
	public void afterARotationTheTabsShownAreTheOnesTheScreenRefreshes() {
		waitForPosts(0, 20);
		// The new activity replaces bottom before read() looks up its fragment.
		main.recreate();
		bottom = main.get();
		waitForPosts(0, 20);
		AllPostFragment all = read().allpostFragment;
		View pager = all.getView().findViewById(R.id.viewpager2);
		for (int tab = 0; tab < 4; tab++) {
			// Each of the four tab fragments that AllPostFragment holds must be the one attached
			// to the new pager.
			assertEquals(pager, all.fragments.get(tab).getView().getParent());
		}
	}

	@Test
	public void theBannerLoopsAndOpensItsItem() {
		final ViewPager banner = (ViewPager) read().allpostFragment.getView().findViewById(R.id.viewpager);
		TestSupport.waitFor("the banner", () -> banner.getAdapter() != null, 15000);
		assertTrue(banner.getAdapter().getCount() > 4);
		// Page 0 is the first banner item; its image opens the post reader for post 1.
		View page = banner.getChildAt(0);
		assertEquals("三个问题判断你是否适合做管理", ((TextView) page.findViewById(R.id.main_textview)).getText().toString());
		page.findViewById(R.id.main_image).performClick();
		Intent intent = TestSupport.nextStarted(bottom);
		assertEquals(ReadDetialPageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("post_id"));
	}

	@Test
	public void fourTabsListTheServersPostsAndLoadTheNextPage() throws Exception {
		ViewPager tabs = (ViewPager) read().allpostFragment.getView().findViewById(R.id.viewpager2);
		String[] titles = {"推荐", "周排行", "月排行", "总排行"};
		// The stub's weektop list holds 14 posts, fewer than a full page of 20.
		int[] firstPage = {20, 14, 20, 20};
		for (int tab = 0; tab < 4; tab++) {
			assertEquals(titles[tab], tabs.getAdapter().getPageTitle(tab));
			waitForPosts(tab, firstPage[tab]);
			// The shown ids must equal the server's page 1 exactly, in order.
			assertEquals(serverIds(ACTIONS[tab], 1), shownIds(tab));
		}
		loadMore(0);
		// 40 rows are pages 1 and 2 appended in that order.
		waitForPosts(0, 40);
		assertEquals(serverIds("newposts", 1) + serverIds("newposts", 2), shownIds(0));
	}

	@Test
	public void aFailedNextPageIsAskedForAgain() throws Exception {
		// the new posts, and the month's list for the rankings
		for (int tab : new int[]{0, 2}) {
			waitForPosts(tab, 20);
			TextView footer = (TextView) list(tab).findViewById(R.id.tv_load_more);
			// Only the next-page request fails; the footer returning to its label marks the end of
			// the failed load.
			TestSupport.unreachableServer();
			loadMore(tab);
			TestSupport.waitFor("the failed load", () -> "加载更多".equals(footer.getText().toString()), 15000);
			TestSupport.server();
			loadMore(tab);
			// Exactly pages 1 and 2: the failed request neither added rows nor moved the page
			// count on, so the retry asks for page 2, not page 3.
			String two = serverIds(ACTIONS[tab], 1) + serverIds(ACTIONS[tab], 2);
			TestSupport.waitFor(ACTIONS[tab] + " pages 1 and 2", () -> two.equals(shownIds(tab)), 15000);
		}
	}

	@Test
	public void pullToRefreshReloadsThroughTheMainScreen() {
		waitForPosts(0, 20);
		loadMore(0);
		waitForPosts(0, 40);
		// The pull goes through the main screen, which sets lastRefreshTime and reloads; the list
		// drops from 40 rows back to one page of 20.
		TestSupport.pull(list(0));
		assertTrue(read().allpostFragment.lastRefreshTime > 0);
		waitForPosts(0, 20);
	}

	@Test
	public void firstPagesAreCachedAndShownWithoutTheServer() {
		int[] firstPage = {20, 14, 20, 20};
		File cache = new File(PathHolder.GSON_CACHE);
		for (int tab = 0; tab < 4; tab++) {
			waitForPosts(tab, firstPage[tab]);
		}
		// The cache is written in the background, so the test waits up to 5000 ms for one file per
		// list.
		TestSupport.waitFor("the cache files", () -> cache.list().length >= 4, 5000);
		// logged in, each list's request and its cache key carry the uid: only those files are left
		for (File file : cache.listFiles()) {
			file.delete();
		}
		Login_Item_Bean alice = new Login_Item_Bean();
		alice.ID = "1";
		// Logged in as user 1, the fresh main screen loads and caches all four lists again.
		AccountUtils.writeAccount(alice, bottom);
		bottom = Robolectric.buildActivity(BottomActivity.class).setup().get();
		for (int tab = 0; tab < 4; tab++) {
			waitForPosts(tab, firstPage[tab]);
		}
		TestSupport.waitFor("the cache files", () -> cache.list().length >= 4, 5000);
		// With the server unreachable, a third main screen must show the same four counts from the
		// files cached while logged in.
		TestSupport.unreachableServer();
		try {
			bottom = Robolectric.buildActivity(BottomActivity.class).setup().get();
			for (int tab = 0; tab < 4; tab++) {
				waitForPosts(tab, firstPage[tab]);
			}
		} finally {
			// Runs even if a wait times out, so later tests still reach the server.
			TestSupport.server();
		}
	}

	@Test
	public void theHeaderTabsAndThePagerStayInStepOverThemesAndWiki() {
		View header = read().getView();
		final ViewPager pager = (ViewPager) header.findViewById(R.id.viewpager);
		header.findViewById(R.id.tv_zhuti).performClick();
		// Tapping the theme label moves the pager to page 1 and turns that label white.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0xFFFFFFFF, ((TextView) header.findViewById(R.id.tv_zhuti)).getCurrentTextColor());
		final android.widget.ListView themes = (android.widget.ListView) read().themeFragment.getView().findViewById(R.id.theme_list);
		TestSupport.waitFor("the themes", () -> themes.getAdapter().getCount() == 3, 15000);

		pager.setCurrentItem(2);
		// Moving the pager directly moves the highlight as well: the wiki label turns white and
		// the theme label goes back to the green color resource.
		assertEquals(0xFFFFFFFF, ((TextView) header.findViewById(R.id.tv_wiki)).getCurrentTextColor());
		assertEquals(bottom.getResources().getColor(R.color.green), ((TextView) header.findViewById(R.id.tv_zhuti)).getCurrentTextColor());
		final android.widget.ListView words = (android.widget.ListView) read().encyFragment.getView().findViewById(R.id.ency_list);
		// The adapter is null until the wiki entries arrive, hence the null check before counting
		// 7.
		TestSupport.waitFor("the wiki entries", () -> words.getAdapter() != null && words.getAdapter().getCount() == 7, 15000);
	}

	@Test
	public void nightModeSetInAPostReaderReachesTheTabsOnReturn() {
		ReadDetialPageActivity reader = TestSupport.open(new Intent(bottom, ReadDetialPageActivity.class).putExtra("post_id", "1"));
		// The comment count filling in marks the post as loaded.
		TestSupport.waitFor("the post", () -> ((TextView) reader.findViewById(R.id.tv_comment_count)).length() > 0, 15000);
		try {
			reader.findViewById(R.id.iv_more).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_night).performClick();
			// Pause then resume makes the main screen apply the night skin to the top bars of both
			// tabs.
			main.pause().resume();
			View questions = bottom.getSupportFragmentManager().findFragmentById(R.id.page_questions).getView();
			for (View bar : new View[] {read().getView().findViewById(R.id.rl_top), questions.findViewById(R.id.rl_tag0)}) {
				assertEquals(0xFF202020, ((ColorDrawable) bar.getBackground()).getColor());
			}
		} finally {
			// isNight is a static field; it is reset even when an assertion fails, so later tests
			// start in day mode.
			SkinBuilder.isNight = false;
		}
	}

	@Test
	public void aPostRowOpensThePostReader() {
		waitForPosts(0, 20);
		Main_Model_List first = posts(0).getItem(0);
		// rows 0 and 1 are the list's headers
		list(0).performItemClick(null, 2, 2);
		Intent intent = TestSupport.nextStarted(bottom);
		assertEquals(ReadDetialPageActivity.class.getName(), intent.getComponent().getClassName());
		// Position 2 maps to adapter item 0, whose id goes out as post_id.
		assertEquals(first.getID(), intent.getStringExtra("post_id"));
	}

	@Test
	public void subscriptionsNeedALoginAndSearchKnowsTheTab() {
		View header = read().getView();
		header.findViewById(R.id.ripple_category).performClick();
		// Logged out, the subscription button opens the login page instead.
		assertEquals(Login_Page.class.getName(), TestSupport.nextStarted(bottom).getComponent().getClassName());

		Login_Item_Bean alice = new Login_Item_Bean();
		alice.ID = "1";
		AccountUtils.writeAccount(alice, bottom);
		header.findViewById(R.id.ripple_category).performClick();
		assertEquals(SubscripActivity.class.getName(), TestSupport.nextStarted(bottom).getComponent().getClassName());

		header.findViewById(R.id.iv_search).performClick();
		Intent search = TestSupport.nextStarted(bottom);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// Pager 0 on the posts page and 1 after switching the header to the wiki tab; the Q&A tab
		// passes 2.
		assertEquals(0, search.getIntExtra("Pager", -1));
		header.findViewById(R.id.tv_wiki).performClick();
		header.findViewById(R.id.iv_search).performClick();
		assertEquals(1, TestSupport.nextStarted(bottom).getIntExtra("Pager", -1));
	}
}
