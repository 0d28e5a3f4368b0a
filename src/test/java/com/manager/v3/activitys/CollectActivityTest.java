/*
 * Drives the favourites screen of user uid 1 as another user sees it: the bottom screen opens her
 * profile, the profile's favourites entry opens CollectActivity, and filter() then switches the
 * type through the dialog the filter header opens. Each switch must empty the rows at once and
 * then refill them, and allOfTypeAndOpen() checks every refilled row's type and the screen its
 * first row starts. The switches run in a fixed order (words, posts, topics, then all types), and
 * the last count is compared with the ones taken before it.
 */
package com.manager.v3.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.BottomActivity;
import com.manager.TestSupport;
import com.manager.utils.IntentUtils;
import com.manager.v3.bean.CollectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Another user's favourites (CollectActivity), opened from her profile, and their type filter.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

	/** The rows once the list has been loaded anew with the filter entry textId. */
	private static ListAdapter filter(CollectActivity favourites, int textId, String label) {
		ListView list = (ListView) favourites.findViewById(R.id.list);
		// The wrapped adapter is taken before the click and read after it, so the helper relies on
		// the screen refilling this same adapter instance.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		favourites.findViewById(R.id.ll_question_image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(textId).performClick();
		assertEquals(label, ((TextView) favourites.findViewById(R.id.question_tag)).getText().toString());
		// Checked right after the click: the old rows must already be gone, so a count above zero
		// afterwards can only come from the filtered load.
		assertEquals(0, rows.getCount());
		TestSupport.waitFor("the filtered rows", () -> rows.getCount() > 0, 15000);
		return rows;
	}

	/** Each row is of type, and the first one, tapped, opens screen. */
	private static Intent allOfTypeAndOpen(CollectActivity favourites, ListAdapter rows, String type, Class<?> screen) {
		for (int i = 0; i < rows.getCount(); i++) {
			assertEquals(type, ((CollectBean) rows.getItem(i)).type);
		}
		((ListView) favourites.findViewById(R.id.list)).performItemClick(null, 1, 1);
		Intent intent = TestSupport.nextStarted(favourites);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void anotherUsersFavouritesSwitchByType() {
		TestSupport.server();
		BottomActivity bottom = Robolectric.buildActivity(BottomActivity.class).setup().get();
		IntentUtils.toLookProfile(bottom, "1");
		LookHisProfileActivity alice = TestSupport.open(TestSupport.nextStarted(bottom));
		TestSupport.waitFor("the profile", () -> alice.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE, 15000);
		alice.findViewById(R.id.ll_collect).performClick();
		CollectActivity favourites = TestSupport.open(TestSupport.nextStarted(alice));
		ListView list = (ListView) favourites.findViewById(R.id.list);
		// This count is of the HeaderViewListAdapter itself, which includes header and footer
		// views besides the rows.
		TestSupport.waitFor("the rows", () -> list.getAdapter().getCount() > 2, 15000);

		ListAdapter words = filter(favourites, R.id.text3, "百科");
		Intent wiki = allOfTypeAndOpen(favourites, words, "words", Encyclopedia_Item_Activity.class);
		assertEquals(((CollectBean) words.getItem(0)).title, wiki.getStringExtra("words_name"));

		ListAdapter posts = filter(favourites, R.id.text2, "文章");
		Intent post = allOfTypeAndOpen(favourites, posts, "post", ReadDetialPageActivity.class);
		assertEquals(((CollectBean) posts.getItem(0)).object_id, post.getStringExtra("post_id"));
		int postCount = posts.getCount();

		// seed: alice keeps the topic 新人职场生存指南
		ListAdapter topics = filter(favourites, R.id.text4, "专题");
		boolean found = false;
		for (int i = 0; i < topics.getCount(); i++) {
			assertEquals("special", ((CollectBean) topics.getItem(i)).type);
			// OR-ing keeps the loop going, so every row's type is still checked after the topic
			// has been found.
			found |= "新人职场生存指南".equals(((CollectBean) topics.getItem(i)).title);
		}
		assertTrue(found);
		int topicCount = topics.getCount();

		// all types again: the posts and topics among the others
		assertTrue(filter(favourites, R.id.text1, "筛选").getCount() > postCount + topicCount);
	}
}
