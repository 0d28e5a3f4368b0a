/*
 * Tests the recommended, featured, branch and category feeds, each hosted as a support Fragment
 * inside a FragmentActivity against the server from TestSupport.server(). The host helper commits
 * the fragment and runs pending transactions, so its view exists as soon as host returns. The
 * posts helper unwraps the list adapter. shownIds and serverIds build the same comma-terminated id
 * string, so the ids on screen can be compared with pages fetched directly from the server. Tests
 * cover paging through the footer, refreshing, what a row or card opens, the quote card, showing a
 * cached first page, and the retry state when the server cannot be reached.
 */
package com.lantania.main.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.activity.OneSentence.OneSentenceDetailActivity;
import com.lantania.activity.OneSentence.OneSentenceListActivity;
import com.lantania.adapter.CommendAdapte;
import com.lantania.bean.CommendNewPostsItem;
import com.lantania.bean.YIyanItem;
import com.lantania.utils.preference.CacheUtil;
import com.lantania.main.fragment.branch.CommendFragment1;
import com.lantania.main.fragment.branch.CommendFragment2;
import com.lantania.view.XSearchListView;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.TestSupport;
import com.manager.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The lantania feeds (recommended, featured, branch and category), each hosted in an activity as
 * a support Fragment, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommendFeedsTest {

	private static FragmentActivity host(Fragment page) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Running pending transactions right after commit makes page.getView() non-null before any
		// helper uses it.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	private static XSearchListView list(Fragment page) {
		// The list is looked up inside the fragment's own view, so it is only available after host
		// has run.
		return (XSearchListView) page.getView().findViewById(R.id.listView);
	}

	private static CommendAdapte posts(Fragment page) {
		// The feed list has headers or footers, so the ListView holds a HeaderViewListAdapter
		// around the CommendAdapte.
		return (CommendAdapte) ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
	}

	private static void waitForPosts(Fragment page, int count) {
		// Waits, with a 15000 limit, until the adapter holds exactly the given count; a count that
		// jumps past this number never matches.
		TestSupport.waitFor(count + " posts", () -> posts(page).getCount() == count, 15000);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void loadMore(Fragment page) {
		((View) list(page).findViewById(R.id.tv_load_more).getParent()).performClick();
	}

	private static String shownIds(Fragment page) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < posts(page).getCount(); i++) {
			// Each id is followed by a comma, so two pages' strings joined together still compare
			// equal to the ids of both pages shown.
			ids.append(((CommendNewPostsItem) posts(page).getItem(i)).getID()).append(',');
		}
		return ids.toString();
	}

	/** The post ids of one page of the server's list, from the given index on. */
	private static String serverIds(String action, String key, int page, int from) throws Exception {
		// LinkedHashMap keeps "action" before "p" in the built query.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", action);
		params.put("p", "" + page);
		JSONArray list = new JSONObject(HttpUtils.request(HttpUtils.url("https://api.newsapp.example/v3.4/?", params), null, null, 5000))
				.getJSONObject("data").getJSONArray(key);
		StringBuilder ids = new StringBuilder();
		// With from = 2, the first two posts of the page are skipped; these are the ones that the
		// featured and branch feeds show above their list.
		for (int i = from; i < list.length(); i++) {
			ids.append(list.getJSONObject(i).getString("ID")).append(',');
		}
		return ids.toString();
	}

	private static Intent opened(FragmentActivity activity, View row) {
		row.performClick();
		return TestSupport.nextStarted(activity);
	}

	@Test
	public void theRecommendedFeedShowsFocusQuoteAndPostsPagesAndRefreshes() throws Exception {
		TestSupport.server();
		CommendFragment page = CommendFragment.newInstance();
		FragmentActivity activity = host(page);
		// Page one of the recommended feed puts all 20 posts into the list.
		waitForPosts(page, 20);
		assertEquals(serverIds("newposts", "post_list", 1, 0), shownIds(page));
		View view = page.getView();
		TestSupport.waitFor("the focus posts", () -> "三个问题判断你是否适合做管理".equals(text(view, R.id.title1)), 15000);
		TestSupport.waitFor("the quote", () -> "一言  28/6月.".equals(text(view, R.id.riqi_text)), 15000);
		assertEquals("种一棵树最好的时间是十年前，其次是现在。", text(view, R.id.content_text));
		assertEquals("佚名  -  谚语", text(view, R.id.name_text));

		// The first focus card opens post id 1.
		Intent focus = opened(activity, view.findViewById(R.id.layout1));
		assertEquals(ReadDetialPageActivity.class.getName(), focus.getComponent().getClassName());
		assertEquals("1", focus.getStringExtra("post_id"));
		ListView list = list(page);
		Intent post = opened(activity, posts(page).getView(0, null, list));
		assertEquals(ReadDetialPageActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(((CommendNewPostsItem) posts(page).getItem(0)).getID(), post.getStringExtra("post_id"));

		loadMore(page);
		waitForPosts(page, 40);
		// Loading more appends page 2 after page 1, in server order.
		assertEquals(serverIds("newposts", "post_list", 1, 0) + serverIds("newposts", "post_list", 2, 0), shownIds(page));
		loadMore(page);
		// 56 = 20 + 20 + 16, so the third page is shorter and the footer then shows its no-more
		// text.
		waitForPosts(page, 56);
		assertEquals("没有更多了", text(list, R.id.tv_load_more));
		page.onRefresh();
		// A refresh replaces the three pages with page one's 20 posts.
		waitForPosts(page, 20);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theQuoteCardOpensTheQuotesAndTheirDetail() {
		TestSupport.server();
		CommendFragment page = CommendFragment.newInstance();
		FragmentActivity activity = host(page);
		View view = page.getView();
		TestSupport.waitFor("the quote", () -> text(view, R.id.riqi_text).length() > 0, 15000);

		// The quote card's click target is the parent of ones_layout; it opens the detail at
		// position 0 with the five quotes passed as a serializable list.
		Intent detail = opened(activity, (View) view.findViewById(R.id.ones_layout).getParent());
		assertEquals(OneSentenceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("position", -1));
		assertEquals(5, ((ArrayList<YIyanItem>) detail.getSerializableExtra("list")).size());

		Intent archive = opened(activity, view.findViewById(R.id.wangqi_text));
		assertEquals(OneSentenceListActivity.class.getName(), archive.getComponent().getClassName());
		OneSentenceListActivity quotes = TestSupport.open(archive);
		ListView list = (ListView) quotes.findViewById(R.id.listView);
		// The quote list has two rows beyond the five quotes, and a click on position 2 opens
		// detail position 1, the second quote.
		TestSupport.waitFor("the quotes", () -> list.getAdapter().getCount() == 5 + 2, 15000);
		list.performItemClick(null, 2, 2);
		Intent second = TestSupport.nextStarted(quotes);
		assertEquals(1, second.getIntExtra("position", -1));
		OneSentenceDetailActivity shown = TestSupport.open(second);
		assertEquals("管理就是把复杂的问题简单化，把混乱的事情规范化。", text(shown.findViewById(android.R.id.content), R.id.content_text));
		assertEquals("一言  27/6月.", text(shown.findViewById(android.R.id.content), R.id.riqi_text));
	}

	/** Page one's first two posts lead above the list; the rest and the next page follow. */
	private static void leadsWithTwoPostsAndPagesOn(Fragment page, String action) throws Exception {
		TestSupport.server();
		FragmentActivity activity = host(page);
		// 18 = 20 − 2: the first two posts of page one lead above the list, and the rest fill it.
		waitForPosts(page, 18);
		assertEquals(serverIds(action, "question_list", 1, 2), shownIds(page));
		Intent lead = opened(activity, page.getView().findViewById(R.id.layout3));
		assertEquals(ReadDetialPageActivity.class.getName(), lead.getComponent().getClassName());
		// Taking serverIds from index 1 and splitting on the comma gives the second post's id,
		// which layout3 opens.
		assertEquals(serverIds(action, "question_list", 1, 1).split(",")[0], lead.getStringExtra("post_id"));
		loadMore(page);
		// 38 = 18 + 20, because page 2 is appended whole.
		waitForPosts(page, 38);
		assertEquals(serverIds(action, "question_list", 1, 2) + serverIds(action, "question_list", 2, 0), shownIds(page));
	}

	@Test
	public void theFeaturedFeedLeadsWithTwoPostsAndPagesOn() throws Exception {
		leadsWithTwoPostsAndPagesOn(CommendFragment1.newInstance(), "category");
	}

	@Test
	public void theBranchFeedLeadsWithTwoPostsAndPagesOn() throws Exception {
		leadsWithTwoPostsAndPagesOn(CommendFragment2.newInstance(), "branch");
	}

	@Test
	public void aStoredFirstPageOfOnePostShowsItInBothBranchFeeds() throws Exception {
		TestSupport.server();
		JSONObject reply = new JSONObject(HttpUtils.request(HttpUtils.url("https://api.newsapp.example/v3.4/?",
				java.util.Collections.singletonMap("action", "category")), null, null, 5000));
		JSONObject post = reply.getJSONObject("data").getJSONArray("question_list").getJSONObject(0);
		// The reply is cut down to its first post, so the cached page holds a single post.
		reply.getJSONObject("data").put("question_list", new JSONArray().put(post));
		// The test build's tag names no category, so both feeds keep their page under category null.
		CacheUtil.getInstance().setData("get_category" + null, reply.toString());
		TestSupport.unreachableServer();
		for (Fragment page : new Fragment[] {CommendFragment1.newInstance(), CommendFragment2.newInstance()}) {
			host(page);
			// No wait is used, so the cached page is shown while the view is created. Even a
			// single post lands in the list rather than in the lead cards.
			assertEquals(post.getString("ID") + ",", shownIds(page));
		}
	}

	@Test
	public void aCategoryLoadsItselfPagesOnItsCodeAndRefreshes() throws Exception {
		TestSupport.server();
		CategoryFragment page = CategoryFragment.newInstance("99");
		host(page);
		waitForPosts(page, 20);
		loadMore(page);
		waitForPosts(page, 40);
		assertEquals(serverIds("category", "question_list", 1, 0) + serverIds("category", "question_list", 2, 0), shownIds(page));
		// Update on the XSearchListView refreshes the category back to its first 20 posts.
		list(page).Update();
		waitForPosts(page, 20);
	}

	@Test
	public void anUnreachableServerShowsTheRetryAndTheCachedPage() {
		TestSupport.server();
		CommendFragment first = CommendFragment.newInstance();
		host(first);
		// This first successful load leaves page one in the cache for the next instance.
		waitForPosts(first, 20);

		TestSupport.unreachableServer();
		CommendFragment cached = CommendFragment.newInstance();
		host(cached);
		// The new instance shows the cached 20 posts at once, before its request fails.
		assertEquals(20, posts(cached).getCount());
		TextView retry = (TextView) cached.getView().findViewById(R.id.loadingView);
		TestSupport.waitFor("the retry", () -> retry.getVisibility() == View.VISIBLE, 15000);
		assertEquals("加载失败，点击重试", retry.getText().toString());
		assertEquals(20, posts(cached).getCount());

		TestSupport.server();
		retry.performClick();
		TestSupport.waitFor("the reload", () -> retry.getVisibility() == View.GONE, 15000);
		// A successful retry replaces the cached page rather than adding to it, so the count stays
		// at 20.
		assertEquals(20, posts(cached).getCount());

		TestSupport.unreachableServer();
		// Category "3" has no cached page, so the failure leaves the list empty and the loading
		// text changes to the retry text.
		CategoryFragment empty = CategoryFragment.newInstance("3");
		host(empty);
		TextView state = (TextView) empty.getView().findViewById(R.id.loadingView);
		assertEquals("加载中…", state.getText().toString());
		TestSupport.waitFor("the failure", () -> "加载失败，点击重试".equals(state.getText().toString()), 15000);
		assertEquals(0, posts(empty).getCount());
	}
}
