/*
 * Robolectric tests of the special topic screen, reached from the theme list, from the read page's
 * banner and from an intent carrying post_id. topic starts the server and opens a topic by id, and
 * loaded waits until its title has text. favIcon reads which drawable resource the favourite icon
 * was made from, so the icon state is checked on the view itself. Clicks are checked through the
 * intents they record, without launching most of the targets. The night-mode test resets the
 * static SkinBuilder.isNight in finally, so the flag does not carry into later tests.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lantania.R;
import com.manage.comment.CommentActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.manage.theme.Theme_Framger;
import com.manager.BottomActivity;
import com.manager.TestSupport;
import com.manager.dao.Login_Item_Bean;
import com.manager.fragments.ReadFragment;
import com.manager.utils.AccountUtils;
import com.manager.utils.SkinBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A special topic, opened from the themes page and from the banner, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicActivityTest {

	private static SpecialTopicActivity loaded(SpecialTopicActivity topic) {
		// A non-empty title is the sign that the topic has loaded, and the wait lasts up to 15
		// seconds.
		TestSupport.waitFor("the topic", () -> topic.specialtopic_title.getText().length() > 0, 15000);
		return topic;
	}

	private static SpecialTopicActivity topic(String id) {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class);
		return loaded(TestSupport.open(intent.putExtra("post_id", id)));
	}

	private static int favIcon(SpecialTopicActivity topic) {
		// getCreatedFromResId gives the drawable's source resource id, which tests compare with
		// v3_collect_normal and v3_collect_select.
		return shadowOf(((ImageView) topic.findViewById(R.id.iv_favarite)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aThemeOpensItsTopicWhosePostsQuestionsWordsAndCommentsOpen() {
		TestSupport.server();
		Theme_Framger page = new Theme_Framger();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// executePendingTransactions runs the commit at once, so page.getView() is not null on the
		// next line.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView themes = (ListView) page.getView().findViewById(R.id.theme_list);
		// The theme list must show three themes, and the first of them is opened.
		TestSupport.waitFor("the themes", () -> themes.getAdapter().getCount() == 3, 15000);
		themes.performItemClick(themes.getChildAt(0), 0, 0);
		SpecialTopicActivity topic = loaded(TestSupport.open(TestSupport.nextStarted(host)));

		assertEquals("新人职场生存指南", topic.specialtopic_title.getText().toString());
		// A comment count of 1 matches the one comment that the comment screen shows at the end.
		assertEquals("1", topic.tv_comment_num.getText().toString());
		String posts = TestSupport.texts(topic.listview1);
		assertTrue(posts, posts.contains("一份让 HR 眼前一亮的简历是怎样的\n") && posts.contains("绩效面谈的七个技巧\n"));
		assertEquals(3, topic.listview1.getAdapter().getCount());
		String questions = TestSupport.texts(topic.listview2);
		// Each question row reads title, newline, tag, then " · 浏览 " and the view count.
		assertTrue(questions, questions.startsWith("面试时被问到期望薪资怎么回答？\n面试 · 浏览 "));
		assertEquals(2, topic.listview2.getAdapter().getCount());
		assertEquals("时间管理\n面试\n", TestSupport.texts(topic.tags));

		topic.listview1.performItemClick(null, 0, 0);
		Intent post = TestSupport.nextStarted(topic);
		assertEquals(ReadDetialPageActivity.class.getName(), post.getComponent().getClassName());
		// Post row 0 opens post 4, question row 1 opens question 8, and tag 1 (面试) opens the
		// encyclopedia entry with id 8.
		assertEquals("4", post.getStringExtra("post_id"));
		topic.listview2.performItemClick(null, 1, 1);
		Intent question = TestSupport.nextStarted(topic);
		assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("8", question.getStringExtra("post_id"));
		topic.tags.getChildAt(1).performClick();
		Intent word = TestSupport.nextStarted(topic);
		assertEquals(Encyclopedia_Item_Activity.class.getName(), word.getComponent().getClassName());
		assertEquals("面试", word.getStringExtra("words_name"));
		assertEquals("8", word.getStringExtra("id"));

		topic.findViewById(R.id.ll_comment).performClick();
		Intent comments = TestSupport.nextStarted(topic);
		// The comment screen is told with type "topic" that the comments belong to a topic.
		assertEquals("topic", comments.getStringExtra("type"));
		CommentActivity list = TestSupport.open(comments);
		TestSupport.waitFor("the comments", () -> TestSupport.texts(list.findViewById(R.id.list)).contains("专题做得不错，适合新人。"), 15000);
	}

	@Test
	public void aBannerItemOfTypeSpecialOpensItsTopic() {
		TestSupport.server();
		BottomActivity bottom = Robolectric.buildActivity(BottomActivity.class).setup().get();
		ReadFragment read = (ReadFragment) bottom.getSupportFragmentManager().findFragmentById(R.id.page_read);
		ViewPager banner = (ViewPager) read.allpostFragment.getView().findViewById(R.id.viewpager);
		TestSupport.waitFor("the banner", () -> banner.getAdapter() != null, 15000);
		// Jumping three pages without smooth scrolling, then idling 100 ms, lets the pager lay out
		// the pages near the banner's special topic page.
		banner.setCurrentItem(banner.getCurrentItem() + 3, false);
		TestSupport.idle(100);
		View page = null;
		// The pager keeps several pages as children, so the page is found by its text, which is
		// exactly the topic's title line.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (TestSupport.texts(banner.getChildAt(i)).equals("专题：管理者必修课\n")) {
				page = banner.getChildAt(i);
			}
		}
		page.findViewById(R.id.main_image).performClick();
		Intent intent = TestSupport.nextStarted(bottom);
		assertEquals(SpecialTopicActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("管理者必修课", loaded(TestSupport.open(intent)).specialtopic_title.getText().toString());
	}

	@Test
	public void aFavouriteIsAddedAndRemovedAndStays() {
		Login_Item_Bean user = new Login_Item_Bean();
		user.ID = "5";
		AccountUtils.writeAccount(user, RuntimeEnvironment.getApplication());
		SpecialTopicActivity topic = topic("2");
		// User 5 starts without topic 2 as a favourite.
		assertEquals(R.drawable.v3_collect_normal, favIcon(topic));
		topic.findViewById(R.id.ll_favarite).performClick();
		TestSupport.waitFor("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 15000);

		SpecialTopicActivity again = topic("2");
		assertEquals(R.drawable.v3_collect_select, favIcon(again));
		again.findViewById(R.id.ll_favarite).performClick();
		// The icon turns back to normal straight after the click, before the server confirms the
		// removal with its toast.
		assertEquals(R.drawable.v3_collect_normal, favIcon(again));
		TestSupport.waitFor("the removal", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 15000);
		// A third open shows the normal icon, so the removal reached the server.
		assertEquals(R.drawable.v3_collect_normal, favIcon(topic("2")));
	}

	@Test
	public void theShareMenuHasNoFontSizeAndItsNightModeDarkensThePicture() {
		SpecialTopicActivity topic = topic("3");
		try {
			assertEquals(View.GONE, topic.nightMode_layout.getVisibility());
			topic.findViewById(R.id.ll_share).performClick();
			// The share dialog hides the font size row on this screen.
			assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_font_size).getVisibility());
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_night).performClick();
			assertEquals(View.VISIBLE, topic.nightMode_layout.getVisibility());
		} finally {
			// isNight is static and the tv_night click sets it, so it is cleared here whether or
			// not the asserts pass.
			SkinBuilder.isNight = false;
		}
	}

	@Test
	public void aRefusedTopicLeavesTheScreenEmptyAndItsButtonsIdle() {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class);
		SpecialTopicActivity topic = TestSupport.open(intent.putExtra("post_id", "99"));
		// Topic 99 is refused; the 1.5-second idle gives the answer time to arrive before the
		// asserts.
		TestSupport.idle(1500);
		assertEquals(View.GONE, topic.scrollveiw.getVisibility());
		topic.findViewById(R.id.ll_comment).performClick();
		topic.findViewById(R.id.ll_share).performClick();
		assertEquals(null, TestSupport.nextStarted(topic));
		// Neither button starts a screen or shows a dialog when no topic has loaded.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
