/*
 * Tests the Collect favourites screen, a ViewPager of three fragment pages: articles at index 0,
 * wiki words at 1 and topics at 2. The api helper seeds favourites for uid 4 through direct GET
 * requests before account 4 is written, so the screen loads them on open. rows waits for a page's
 * wrapped adapter to be non-empty, and check taps a row's mark in edit mode. The main test opens a
 * post and a topic, deletes two topics and one article in edit mode, and reopens the screen to
 * confirm the deletions persist. A second test pulls to refresh with the server unreachable and
 * checks that the refresh header collapses.
 */
package com.manage.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manager.TestSupport;
import com.manager.beans.Topic;
import com.manager.dao.Login_Item_Bean;
import com.manager.utils.AccountUtils;
import com.manager.v3.bean.CollectBean;
import com.manager.view.PullRefreshListViewHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older favourites screen (Collect), started directly, for dave (uid 4), whose favourites
 * the test makes on the server stand-in: the articles, wiki and topics pages and their edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	/** Sends one request to the server stand-in, which must take it. */
	private static void api(String query) throws IOException {
		// TestSupport.server() returns the base address the query is appended to.
		// try-with-resources closes the stream, and readAllBytes needs Java 9 or later.
		try (InputStream in = new URL(TestSupport.server() + "/api/?" + query).openStream()) {
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The reply is passed as the message, so a refused seed request shows its error text.
			assertTrue(reply, reply.contains("\"isError\":0"));
		}
	}

	private static Fragment page(Collect collect, int index) {
		// The fragment is taken from the pager's adapter by index, and its view is read
		// afterwards, so the page must already be created.
		return ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) collect.findViewById(R.id.coll_viewpager))
				.getAdapter()).getItem(index);
	}

	private static ListView list(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.pulldownview);
	}

	/** The rows of a page, once they are there. */
	private static ListAdapter rows(Fragment page) {
		ListView list = list(page);
		// The wait is on the wrapped adapter, because the ListView's own count includes the
		// pull-refresh header.
		TestSupport.waitFor("the rows", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0, 15000);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Checks the row at position of an edited page. */
	private static void check(Fragment page, int position) {
		// The row is built with getView and no convert view, and its mark is tapped to check it.
		rows(page).getView(position, null, list(page)).findViewById(R.id.iv_mark).performClick();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void thePagesListTheFavouritesAndEditModeDeletesTheCheckedOnes() throws IOException {
		// Two post favourites, one words favourite and three topic favourites give the counts 2,
		// KPI and 3 checked below.
		api("action=fav_add&uid=4&type=post&object_id=4");
		api("action=fav_add&uid=4&type=post&object_id=6");
		api("action=fav_add&uid=4&type=words&object_id=KPI");
		for (int tid = 1; tid <= 3; tid++) {
			api("action=topic_fav&uid=4&tid=" + tid);
		}
		Login_Item_Bean dave = new Login_Item_Bean();
		dave.ID = "4";
		AccountUtils.writeAccount(dave, RuntimeEnvironment.getApplication());

		Collect collect = Robolectric.buildActivity(Collect.class).setup().get();
		ListAdapter articles = rows(page(collect, 0));
		assertEquals(2, articles.getCount());
		assertEquals("KPI", ((CollectBean) rows(page(collect, 1)).getItem(0)).title);
		// Position 0 is the pull-refresh header, so position 1 is the first article, item 0.
		list(page(collect, 0)).performItemClick(null, 1, 1);
		Intent post = TestSupport.nextStarted(collect);
		assertEquals(ReadDetialPageActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(((CollectBean) articles.getItem(0)).object_id, post.getStringExtra("post_id"));

		// Switching to the topics tab creates page 2 so its view can be read.
		collect.findViewById(R.id.mTopic).performClick();
		Fragment topicPage = page(collect, 2);
		ListAdapter topics = rows(topicPage);
		assertEquals(3, topics.getCount());
		list(topicPage).performItemClick(null, 1, 1);
		Intent topic = TestSupport.nextStarted(collect);
		// The class is compared by name string.
		assertEquals("com.manager.v3.activitys.SpecialTopicActivity", topic.getComponent().getClassName());
		assertEquals(((Topic) topics.getItem(0)).id, topic.getStringExtra("post_id"));

		// edit mode: the first two topics checked and deleted, the third kept
		String kept = ((Topic) topics.getItem(2)).title;
		collect.findViewById(R.id.compile).performClick();
		// Idling runs the posted work, so the button label and bottom bar reflect edit mode.
		TestSupport.idle(0);
		assertEquals("完成", text(collect.getWindow().getDecorView(), R.id.compile));
		assertEquals(View.VISIBLE, topicPage.getView().findViewById(R.id.rl_bottom).getVisibility());
		check(topicPage, 0);
		check(topicPage, 1);
		// The delete counter shows the two checked rows.
		assertEquals("2", text(topicPage.getView(), R.id.tv_delete_number));
		topicPage.getView().findViewById(R.id.button_delete).performClick();
		TestSupport.idle(0);
		// The adapter captured before editing now holds one row, so the deletion updated it in
		// place.
		assertEquals(1, topics.getCount());
		assertEquals(kept, ((Topic) topics.getItem(0)).title);
		assertEquals("编辑", text(collect.getWindow().getDecorView(), R.id.compile));
		assertEquals(View.GONE, topicPage.getView().findViewById(R.id.rl_bottom).getVisibility());

		// and the first article
		collect.findViewById(R.id.mArticle).performClick();
		// Item 1 is the article that survives the deletion of item 0.
		String article = ((CollectBean) articles.getItem(1)).title;
		collect.findViewById(R.id.compile).performClick();
		check(page(collect, 0), 0);
		page(collect, 0).getView().findViewById(R.id.button_delete).performClick();
		// The count drops right after the tap, with no idle in between.
		assertEquals(1, articles.getCount());

		// they stay gone
		TestSupport.idle(1000);
		Collect again = Robolectric.buildActivity(Collect.class).setup().get();
		ListAdapter articlesAgain = rows(page(again, 0));
		assertEquals(1, articlesAgain.getCount());
		assertEquals(article, ((CollectBean) articlesAgain.getItem(0)).title);
		again.findViewById(R.id.mTopic).performClick();
		// Page 2 is read only after its tab is tapped, as in the first screen.
		ListAdapter topicsAgain = rows(page(again, 2));
		assertEquals(1, topicsAgain.getCount());
		assertEquals(kept, ((Topic) topicsAgain.getItem(0)).title);
	}

	@Test
	public void aTopicsRefreshThatCannotReachTheServerStops() {
		Login_Item_Bean dave = new Login_Item_Bean();
		dave.ID = "4";
		AccountUtils.writeAccount(dave, RuntimeEnvironment.getApplication());
		TestSupport.unreachableServer();
		Collect collect = Robolectric.buildActivity(Collect.class).setup().get();
		collect.findViewById(R.id.mTopic).performClick();
		// The topics page's view is created only after the tab switch, so the test waits until it
		// exists.
		TestSupport.waitFor("the topics page", () -> page(collect, 2).getView() != null, 15000);
		ListView list = list(page(collect, 2));
		TestSupport.pull(list);
		// Row 0 of the ListView's adapter is the pull-refresh header. Its visible height above
		// zero shows that the pull started a refresh.
		PullRefreshListViewHeader header = (PullRefreshListViewHeader) list.getAdapter().getView(0, null, list);
		assertTrue(header.getVisiableHeight() > 0);
		// The height falling back to 0 shows that the failed request ended the refresh instead of
		// leaving it open.
		TestSupport.waitFor("the refresh to stop", () -> header.getVisiableHeight() == 0, 15000);
	}
}
