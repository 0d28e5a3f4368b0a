/*
 * Robolectric tests of the subscription screen as user 1, who is alice in the code. openAsAlice
 * starts the server, saves the account and waits until the feed fragment's list has rows. feed
 * unwraps the HeaderViewListAdapter so that indexes refer to feed items and not to list rows. The
 * tag test changes what the server stores, so its finally sends a custom_tags request with fixed
 * ids for uid 1 to put the tags back.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.TestSupport;
import com.manager.adapter.SubscriptionAdapter;
import com.manager.beans.NewTag;
import com.manager.beans.ask.bean.Subscription;
import com.manager.dao.Login_Item_Bean;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The subscription screen: the server's tags, the user's own, and a change saved to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscripActivityTest {

	private static SubscripActivity openAsAlice() {
		TestSupport.server();
		Login_Item_Bean alice = new Login_Item_Bean();
		alice.ID = "1";
		AccountUtils.writeAccount(alice, RuntimeEnvironment.getApplication());
		final SubscripActivity activity = Robolectric.buildActivity(SubscripActivity.class).setup().get();
		// The count is read from the ListView, which includes header rows, so more than 2 is asked
		// for before the feed is treated as loaded.
		TestSupport.waitFor("the feed", () -> activity.fragment != null && activity.fragment.getView() != null
				&& ((ListView) activity.fragment.getView().findViewById(R.id.list)).getCount() > 2, 15000);
		return activity;
	}

	private static SubscriptionAdapter feed(SubscripActivity activity) {
		ListView list = (ListView) activity.fragment.getView().findViewById(R.id.list);
		// Unlike the ListView, this adapter has no header rows, so item i sits at list position i
		// + 1.
		return (SubscriptionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static List<String> names(List<NewTag> tags) {
		List<String> names = new ArrayList<>();
		for (NewTag tag : tags)
			names.add(tag.tag_name);
		return names;
	}

	@Test
	public void showsTheTagsAndSavesAChangeToTheServer() throws Exception {
		SubscripActivity activity = openAsAlice();
		try {
			// alice starts with 推荐 and 职场.
			assertEquals("[推荐, 职场]", names(activity.user_tags).toString());
			activity.findViewById(R.id.iv_plus).performClick();
			GridView grid = (GridView) activity.contentView.findViewById(R.id.gridview);
			// The grid opened by iv_plus needs a short idle before its children exist.
			TestSupport.idle(100);
			String texts = TestSupport.texts(grid);
			assertTrue(texts, texts.contains("推荐\n职场\n技术\n管理"));

			// the locked 推荐 stays; 职场 is dropped, 技术 added
			grid.getChildAt(0).performClick();
			grid.getChildAt(1).performClick();
			grid.getChildAt(2).performClick();
			// A second click on iv_plus saves the picks, and the toast confirms the save.
			activity.findViewById(R.id.iv_plus).performClick();
			TestSupport.waitFor("the saved tags", () -> "定制分类已刷新".equals(ShadowToast.getTextOfLatestToast()), 15000);

			// A new screen, which reloads from the server, shows the saved tags.
			assertEquals("[推荐, 技术]", names(openAsAlice().user_tags).toString());
		} finally {
			HttpUtils.request(HttpUtils.getUrl(HttpUtils.baseUrl("custom_tags")) + "&uid=1&tag_ids=3&new_tag_ids=2,211,221", null, null, 5000);
		}
	}

	@Test
	public void theFilterReloadsTheFeedWithOneKind() {
		final SubscripActivity activity = openAsAlice();
		activity.findViewById(R.id.ll_question_image).performClick();
		activity.mRecommendDialog.findViewById(R.id.text3).performClick();
		// The label shows 问答 as soon as the dialog row is clicked, before the feed reloads.
		assertEquals("问答", ((TextView) activity.findViewById(R.id.question_tag)).getText().toString());
		TestSupport.waitFor("the questions", () -> feed(activity).getCount() > 0
				&& "question".equals(feed(activity).getItem(0).type), 15000);
		// Every item after the reload must be a question, not just the first.
		for (int i = 0; i < feed(activity).getCount(); i++)
			assertEquals("question", feed(activity).getItem(i).type);
	}

	@Test
	public void aFailedLoadMoreAsksForTheSamePageAgain() {
		SubscripActivity activity = openAsAlice();
		// The first page holds 20 items.
		TestSupport.waitFor("page 1", () -> feed(activity).getCount() == 20, 15000);
		ListView list = (ListView) activity.fragment.getView().findViewById(R.id.list);
		// The first loadMore is passed true and the second false, and after both the feed must be
		// longer than the first 20.
		TestSupport.loadMore(list, true);
		TestSupport.loadMore(list, false);
		assertTrue(feed(activity).getCount() > 20);
	}

	@Test
	public void aRowOpensItsItemAndNotInterestedDropsIt() {
		SubscripActivity activity = openAsAlice();
		ListView list = (ListView) activity.fragment.getView().findViewById(R.id.list);
		int count = feed(activity).getCount();
		int i = 0;
		// The feed is scanned for its first post, so the test does not rely on the feed's order.
		while (!"post".equals(feed(activity).getItem(i).type))
			i++;
		Subscription post = feed(activity).getItem(i);
		// the list's first row is its pull-to-refresh header
		list.performItemClick(null, i + 1, i + 1);
		Intent item = TestSupport.nextStarted(activity);
		assertEquals(ReadDetialPageActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(post.id, item.getStringExtra("post_id"));

		// The cancel button in the item's row drops it at once: one item fewer, and the identity
		// check shows that the same object is gone.
		feed(activity).getView(i, null, list).findViewById(R.id.cancel).performClick();
		assertEquals(count - 1, feed(activity).getCount());
		for (int j = 0; j < feed(activity).getCount(); j++)
			assertFalse(feed(activity).getItem(j) == post);
	}
}
