/*
 * Opens each list screen a profile leads to straight from an Intent carrying uid 1, is_mine and
 * one int extra that picks the page or kind, then checks that its lists fill. open() calls
 * TestSupport.server() before building the screen, rows() waits for a list's data rows, and
 * listOfPage() takes the list out of one pager page. The follows-and-fans test also taps a fan and
 * pushes each page past its loaded rows.
 */
package com.manager.v3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manage.comment.Comment_Activity;
import com.manager.TestSupport;
import com.manager.adapter.FragmentsAdapter;
import com.manager.dao.Comment_My_data_Bean;
import com.manager.v3.bean.InteractiveFollowMe_myfans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The lists a profile opens (with the extras LookHisProfileActivity gives them) for alice (uid 1):
 * her posts and wiki entries, follows and fans, comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileListsTest {

	private static <T extends Activity> T open(Class<T> screen, String extra, int value) {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("uid", "1");
		intent.putExtra(extra, value);
		// All screens get the same uid and is_mine; only the named int extra differs between
		// tests.
		intent.putExtra("is_mine", true);
		return TestSupport.open(intent);
	}

	/** The rows of a PullRefreshListView, once they are there. */
	private static ListAdapter rows(final ListView list) {
		// Waits on the wrapped adapter, so only data rows count, not the header; gives up after 15
		// s.
		TestSupport.waitFor("the rows", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0, 15000);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static ListView listOfPage(Activity activity, int page) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Relies on getItem(page) returning the fragment the pager shows; its getView() is null
		// until that page has been created.
		Fragment fragment = ((FragmentsAdapter) pager.getAdapter()).getItem(page);
		return (ListView) fragment.getView().findViewById(R.id.list);
	}

	@Test
	public void showsThePostsAndTheWikiEntries() {
		PostAndWikiActivity activity = open(PostAndWikiActivity.class, "position", 1);
		assertEquals("我的文章和百科", ((TextView) activity.findViewById(R.id.tv_title_)).getText().toString());
		// Position 1 makes the pager start on the second page.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		rows(listOfPage(activity, 0));
		rows(listOfPage(activity, 1));
	}

	@Test
	public void showsTheFollowsAndTheFansWhoOpenTheirProfiles() {
		MyInteractiveActivity activity = open(MyInteractiveActivity.class, "p", 1);
		rows(listOfPage(activity, 0));
		ListView fans = listOfPage(activity, 1);
		ListAdapter rows = rows(fans);
		// the list's first row is its header
		fans.performItemClick(null, 1, 1);
		Intent profile = TestSupport.nextStarted(activity);
		assertEquals("com.manager.v3.activitys.LookHisProfileActivity", profile.getComponent().getClassName());
		assertEquals(((InteractiveFollowMe_myfans) rows.getItem(0)).uid, profile.getStringExtra("uid"));

		// a load-more that fails, then one past the last page, keep the rows
		for (int page = 0; page < 2; page++) {
			ListView list = listOfPage(activity, page);
			int count = rows(list).getCount();
			// On each of the two pages, loadMore runs with true and then with false; after both,
			// the row count must equal the count taken before.
			TestSupport.loadMore(list, true);
			TestSupport.loadMore(list, false);
			assertEquals(count, rows(list).getCount());
		}
	}

	@Test
	public void showsTheComments() {
		// type 0 lists the user's own comments, as the title shows; type 1 in the next test lists
		// the comments on her.
		Comment_Activity activity = open(Comment_Activity.class, "type", 0);
		assertEquals("我的评论", ((TextView) activity.findViewById(R.id.tv_title_)).getText().toString());
		rows((ListView) activity.findViewById(R.id.list));
	}

	@Test
	public void showsTheCommentsOnMeAndATapOpensTheirPost() {
		Comment_Activity activity = open(Comment_Activity.class, "type", 1);
		assertEquals("评论我的", ((TextView) activity.findViewById(R.id.tv_title_)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.list);
		Comment_My_data_Bean first = (Comment_My_data_Bean) rows(list).getItem(0);
		// Position 1 is the first comment, whose post id must go on as post_id.
		list.performItemClick(null, 1, 1);
		Intent post = TestSupport.nextStarted(activity);
		assertEquals("com.manage.mine.ReadDetialPageActivity", post.getComponent().getClassName());
		assertEquals(first.getPost_ID(), post.getStringExtra("post_id"));
	}
}
