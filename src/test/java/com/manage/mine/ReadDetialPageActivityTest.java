/*
 * Drives the post reader, ReadDetialPageActivity, and the comment, comment-detail, answer-box,
 * likers, wiki and picture screens it starts, through Robolectric against the server that
 * TestSupport.server() sets up. The helpers chain together: opened builds the reader from a
 * post_id extra, loaded blocks until the header title is filled, comments clicks the comment count
 * and builds CommentActivity from the intent that click recorded, and write fills and sends the
 * NewAnswerActivity box that the previous click started. Tests sign in by storing an account
 * through AccountUtils, or stay signed out for the login-prompt case. Controllers are paused and
 * resumed to make a screen fetch its data again before the next check.
 */
package com.manage.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.db.HistoryPostActivity;
import com.manage.comment.CommentActivity;
import com.manager.BottomActivity;
import com.manager.Login_Page;
import com.manager.TestSupport;
import com.manager.adapter.PostAdapter;
import com.manager.dao.Login_Item_Bean;
import com.manager.dao.Window_Commen_data_hot_comments_Bean;
import com.manager.fragments.ReadFragment;
import com.manager.utils.AccountUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.CommentDetailActivity;
import com.manager.v3.bean.CommentDetail_replys;
import com.manager.v3.activitys.DigUserActivity;
import com.manager.v3.activitys.NewAnswerActivity;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.manager.v3.bean.Reader_relate_question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.manager.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The post reader and the comment screens it opens, against the server stand-in (one per JVM:
 * each test works on posts of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadDetialPageActivityTest {

	/**
	 * Signs in without the login screen by storing an account whose only field set is ID; the user
	 * id chosen decides which likes and favourites the server already holds for that test.
	 */
	private static void logIn(String id) {
		Login_Item_Bean user = new Login_Item_Bean();
		user.ID = id;
		AccountUtils.writeAccount(user, RuntimeEnvironment.getApplication());
	}

	/** The reader of a post, once post_detail has filled it. */
	private static ReadDetialPageActivity reader(String postId) {
		// Combines opened and loaded, for tests that never need the controller to pause or resume
		// the reader.
		return loaded(opened(postId).get());
	}

	private static ActivityController<ReadDetialPageActivity> opened(String postId) {
		// The server comes first so the reader's request on start has something to answer; setup()
		// then takes the activity through create, start and resume, which is what sends that
		// request.
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadDetialPageActivity.class);
		return Robolectric.buildActivity(ReadDetialPageActivity.class, intent.putExtra("post_id", postId)).setup();
	}

	private static ReadDetialPageActivity loaded(ReadDetialPageActivity reader) {
		// The title TextView in the list header is empty until the post arrives, so a non-empty
		// title marks a loaded post; the wait is capped at 15000 ms.
		TestSupport.waitFor("the post", () -> text(reader.header, R.id.tv_title).length() > 0, 15000);
		return reader;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Overload that searches the activity's whole window from the decor view instead of a
		// given root.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The comment list of a post, as the reader's comment count opens it. */
	private static ActivityController<CommentActivity> comments(ReadDetialPageActivity reader) {
		// The click only records a started intent; CommentActivity is then built by hand from that
		// intent after checking its target class and its "post" type.
		reader.findViewById(R.id.tv_comment_count).performClick();
		Intent intent = TestSupport.nextStarted(reader);
		assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("post", intent.getStringExtra("type"));
		return Robolectric.buildActivity(CommentActivity.class, intent).setup();
	}

	private static ListAdapter rows(CommentActivity comments) {
		ListView list = (ListView) comments.findViewById(R.id.list);
		// The comment list has header views, so its adapter is a HeaderViewListAdapter; unwrapping
		// it gives indices that begin at the first comment rather than at the headers.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Writes text in the comment box that from opened, and sends it. */
	private static void write(Activity from, String text) {
		// The box is whatever activity the last click on from started; sending once with the field
		// still empty checks the empty-comment toast before any text is typed.
		NewAnswerActivity box = TestSupport.open(TestSupport.nextStarted(from));
		box.findViewById(R.id.tv_comment).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) box.findViewById(R.id.et_info)).setText(text);
		// ButterKnife's click listener takes one click a frame
		TestSupport.idle(50);
		// Second send, now with text; it must end in the success toast and the box finishing
		// itself.
		box.findViewById(R.id.tv_comment).performClick();
		waitToast("评论成功");
		TestSupport.waitFor("the box to close", box::isFinishing, 15000);
	}

	@Test
	public void aFeedRowOpensThePostWithWhatRelatesToIt() {
		// The feed loads its posts on start, so the server must be set up before BottomActivity is
		// built.
		TestSupport.server();
		BottomActivity bottom = Robolectric.buildActivity(BottomActivity.class).setup().get();
		// The first page of the read tab's ViewPager is looked up by the tag FragmentPagerAdapter
		// gives its pages: "android:switcher:" + pager id + ":" + position, here 0.
		Fragment tab = ((ReadFragment) bottom.getSupportFragmentManager().findFragmentById(R.id.page_read)).allpostFragment
				.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":0");
		ListView feed = (ListView) tab.getView().findViewById(R.id.mm_listView2);
		PostAdapter posts = (PostAdapter) ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
		TestSupport.waitFor("the feed", () -> posts.getCount() > 0, 15000);
		int i = 0;
		// Finds the adapter index of a known post by its title, wherever the server placed it in
		// the feed.
		while (!"三个问题判断你是否适合做管理".equals(posts.getItem(i).getPost_title())) {
			i++;
		}
		// the feed's first two rows are its headers
		feed.performItemClick(null, i + 2, i + 2);
		// The feed click starts the reader from the main activity; TestSupport.open builds it from
		// that intent and loaded waits for its post.
		ReadDetialPageActivity reader = loaded(TestSupport.open(TestSupport.nextStarted(bottom)));
		String header = TestSupport.texts(reader.header);
		// TestSupport.texts joins the header's texts with newlines in view order, so the prefix
		// pins title, author and time in that order.
		assertTrue(header, header.startsWith("三个问题判断你是否适合做管理\n小编\n2024-06-28 09:30\n"));
		assertTrue(header, header.contains("一、你愿意为别人的成长花时间吗？"));
		assertTrue(header, header.contains("领导力\n影响他人、带领团队达成目标的能力。\n沟通\n"));
		// Read and favourite counts change as tests run, so only the comment count, 4, is fixed;
		// the other two match any digits.
		assertTrue(text(reader.header, R.id.tv_counts), text(reader.header, R.id.tv_counts).matches("阅读 \\d+ · 评论 4 · 收藏 \\d+"));
		// and it is in today's reading history
		HistoryPostActivity history = Robolectric.buildActivity(HistoryPostActivity.class).setup().get();
		ListView read = (ListView) history.findViewById(R.id.listView);
		// Each day row of the history list is rendered and their texts concatenated; the first day
		// must be today's and include the post just opened.
		ListAdapter days = ((HeaderViewListAdapter) read.getAdapter()).getWrappedAdapter();
		String today = "";
		for (int day = 0; day < days.getCount(); day++) {
			today += TestSupport.texts(days.getView(day, null, read));
		}
		assertTrue(today, today.startsWith("今天阅读了") && today.contains("\n三个问题判断你是否适合做管理\n"));

		// the related questions are the list's rows, under its two headers
		ListView list = (ListView) reader.findViewById(R.id.list);
		// Three related questions; ListView position 2 is adapter item 0 because the two headers
		// take positions 0 and 1.
		assertEquals(3, reader.questionsAdapter.getCount());
		list.performItemClick(null, 2, 2);
		Intent question = TestSupport.nextStarted(reader);
		assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
		assertEquals(((Reader_relate_question) reader.questionsAdapter.getItem(0)).id, question.getStringExtra("post_id"));

		// a wiki word opens its entry; a related post opens in a reader of its own
		((android.view.ViewGroup) reader.header.findViewById(R.id.ll_words)).getChildAt(0).performClick();
		// The first word card's click starts the wiki entry with the word itself under
		// "words_name".
		assertEquals("领导力", TestSupport.nextStarted(reader).getStringExtra("words_name"));
		ListView related = (ListView) reader.findViewById(R.id.lv_posts);
		assertTrue(reader.postsAdapter.getCount() > 0);
		// The related posts list has no headers in front of its rows, so position 0 is adapter
		// item 0, whose title the new reader must show.
		related.performItemClick(null, 0, 0);
		ReadDetialPageActivity other = loaded(TestSupport.open(TestSupport.nextStarted(reader)));
		assertEquals(reader.postsAdapter.getItem(0).getPost_title(), text(other.header, R.id.tv_title));
		// The other post's header lacks the first post's body, so the second reader did not keep
		// the first one's content.
		assertFalse(TestSupport.texts(other.header).contains("一、你愿意为别人的成长花时间吗？"));
	}

	@Test
	public void aFavouriteIsAddedAndRemovedAndStays() {
		// User 2 has not yet favourited post 5, so the first label is the unfavourited one.
		logIn("2");
		ReadDetialPageActivity reader = reader("5");
		assertEquals("收藏", text(reader, R.id.tv_fav));
		// A post with no favourites may carry a null count, read as 0, so that before + 1 is right
		// after one add; for example null gives 0 and the later count must end in "收藏 1".
		int before = reader.post.getFav_count() == null ? 0 : Integer.parseInt(reader.post.getFav_count());
		reader.findViewById(R.id.tv_fav).performClick();
		// The label turns to the favourited text only after the server answers, hence a wait
		// rather than a direct check.
		TestSupport.waitFor("the favourite", () -> "已收藏".equals(text(reader, R.id.tv_fav)), 15000);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// A fresh reader for the same post must show the favourite and the raised count, so both
		// were kept on the server and not just on the first screen.
		ReadDetialPageActivity again = reader("5");
		assertEquals("已收藏", text(again, R.id.tv_fav));
		assertTrue(text(again.header, R.id.tv_counts).endsWith("收藏 " + (before + 1)));
		again.findViewById(R.id.tv_fav).performClick();
		TestSupport.waitFor("the removal", () -> "收藏".equals(text(again, R.id.tv_fav)), 15000);
		// A third reader confirms the removal reached the server too.
		assertEquals("收藏", text(reader("5"), R.id.tv_fav));
	}

	@Test
	public void aCommentIsWrittenRepliedToAndLikedOnce() {
		logIn("2");
		// The controller is kept so the reader can be paused and resumed after the comment is
		// written.
		ActivityController<ReadDetialPageActivity> opened = opened("4");
		ReadDetialPageActivity reader = loaded(opened.get());
		// Built before writing: the count line must later start with the same hits and one more
		// comment, so a comment_count of "4" must turn into "评论 5".
		String counted = "阅读 " + reader.post.getHits_count() + " · 评论 " + (Integer.parseInt(reader.post.getComment_count()) + 1);
		ActivityController<CommentActivity> controller = comments(reader);
		CommentActivity comments = controller.get();
		// On the comment list, the write button starts the answer box that write then fills.
		comments.findViewById(R.id.tv_write).performClick();
		write(comments, "写得很好，收藏了。");
		// Pausing and resuming the comment list makes it load its comments again, now including
		// the new one.
		controller.pause().resume();
		// The newest comment is expected at row 0.
		TestSupport.waitFor("the new comment", () -> rows(comments).getCount() > 0
				&& "写得很好，收藏了。".equals(((Window_Commen_data_hot_comments_Bean) rows(comments).getItem(0)).getComment_content()), 15000);
		Window_Commen_data_hot_comments_Bean mine = (Window_Commen_data_hot_comments_Bean) rows(comments).getItem(0);
		// back in the reader, the comment counts and the post is not read again
		opened.pause().resume();
		// Resuming the reader is what brings the raised comment count into its header.
		TestSupport.waitFor("the count", () -> text(reader.header, R.id.tv_counts).startsWith(counted), 15000);

		// like it: the count goes up at once, the server keeps it, and a second tap leaves it
		ListView list = (ListView) comments.findViewById(R.id.list);
		// A fresh row view for item 0; its praise button works on this view directly.
		View row = rows(comments).getView(0, null, list);
		row.findViewById(R.id.imageView_comment_item_praiseButton).performClick();
		// A brand new comment starts at no likes, so one tap must show "1".
		assertEquals("1", text(row, R.id.textView_comment_item_praiseNum));
		controller.pause().resume();
		// After the reload the server reports the comment as liked by this user, isDig 1.
		TestSupport.waitFor("the like", () -> ((Window_Commen_data_hot_comments_Bean) rows(comments).getItem(0)).isDig == 1, 15000);
		row = rows(comments).getView(0, null, list);
		row.findViewById(R.id.imageView_comment_item_praiseButton).performClick();
		// A tap on a row whose comment is already liked must leave the count at 1.
		assertEquals("1", text(row, R.id.textView_comment_item_praiseNum));

		// reply to it from its detail
		row.performClick();
		// The row click starts the comment detail with the comment's id under "id".
		Intent intent = TestSupport.nextStarted(comments);
		assertEquals(mine.getComment_ID(), intent.getStringExtra("id"));
		ActivityController<CommentDetailActivity> detail = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup();
		TestSupport.waitFor("the detail", () -> "写得很好，收藏了。".equals(text(detail.get(), R.id.textView_comment_item_content)), 15000);
		// window_perspective on the detail starts the reply box, which write then fills and sends.
		detail.get().findViewById(R.id.window_perspective).performClick();
		write(detail.get(), "谢谢！");
		// Pausing and resuming the detail reloads its replies.
		detail.pause().resume();
		TestSupport.waitFor("the reply", () -> TestSupport.texts(detail.get().findViewById(R.id.list)).contains("谢谢！"), 15000);
		controller.pause().resume();
		// The comment list, once reloaded, reports the reply in reply_count, which is held as a
		// string.
		TestSupport.waitFor("the reply count", () -> "1".equals(((Window_Commen_data_hot_comments_Bean) rows(comments).getItem(0)).getReply_count()), 15000);
	}

	@Test
	public void aRecycledRowShowingALikedCommentLikesNoOtherComment() {
		// User 1 is one who has already liked some comments on post 1, so both liked and unliked
		// rows exist.
		logIn("1");
		CommentActivity comments = comments(reader("1")).get();
		TestSupport.waitFor("the comments", () -> rows(comments).getCount() > 1, 15000);
		Window_Commen_data_hot_comments_Bean[] byDig = new Window_Commen_data_hot_comments_Bean[2];
		int[] at = new int[2];
		// Sorts the comments by isDig, which is used as an index and so must be 0 or 1; the last
		// comment of each kind is kept with its row index, and the lines below need one of each.
		for (int i = 0; i < rows(comments).getCount(); i++) {
			Window_Commen_data_hot_comments_Bean c = (Window_Commen_data_hot_comments_Bean) rows(comments).getItem(i);
			byDig[c.isDig] = c;
			at[c.isDig] = i;
		}
		int count = byDig[0].getDig_count();
		ListView list = (ListView) comments.findViewById(R.id.list);
		// Draws the unliked comment's row, then recycles that same view as convertView for the
		// liked comment, as ListView does when scrolling; the tap must act on the liked comment
		// only.
		View row = rows(comments).getView(at[1], rows(comments).getView(at[0], null, list), list);
		row.findViewById(R.id.imageView_comment_item_praiseButton).performClick();
		// The unliked comment's count is unchanged, so the tap did not reach the comment the view
		// first showed.
		assertEquals(count, byDig[0].getDig_count());
		// The view shows the liked comment's own count, which a second like must not raise.
		assertEquals(String.valueOf(byDig[1].getDig_count()), text(row, R.id.textView_comment_item_praiseNum));
	}

	@Test
	public void aCommentsDetailShowsItsRepliesAndItsLikersWhoOpenTheirList() {
		// User 7 has not liked the reply yet, so the first tap is a real like.
		logIn("7");
		ReadDetialPageActivity reader = reader("1");
		CommentActivity comments = comments(reader).get();
		TestSupport.waitFor("the comments", () -> rows(comments).getCount() > 0, 15000);
		int i = 0;
		// Finds the comment with known replies and likers by its text, wherever it sits in the
		// list.
		while (!"说得很实在，第三点最难。".equals(((Window_Commen_data_hot_comments_Bean) rows(comments).getItem(i)).getComment_content())) {
			i++;
		}
		ListView list = (ListView) comments.findViewById(R.id.list);
		rows(comments).getView(i, null, list).performClick();
		ActivityController<CommentDetailActivity> opened = Robolectric.buildActivity(CommentDetailActivity.class, TestSupport.nextStarted(comments)).setup();
		CommentDetailActivity detail = opened.get();
		// The replies load after the detail opens; one known reply's text marks them as loaded.
		TestSupport.waitFor("the replies", () -> TestSupport.texts(detail.findViewById(R.id.list)).contains("同意！"), 15000);
		// a reply's row (the editor's), drawn again once the reply is liked, likes it no more
		ListView replies = (ListView) detail.findViewById(R.id.list);
		View row = TestSupport.rows(replies).getView(1, null, replies);
		row.findViewById(R.id.imageView_comment_item_praiseButton).performClick();
		// The count right after the first like, which the second tap must leave as it is.
		String liked = text(row, R.id.textView_comment_item_praiseNum);
		// Gives the like request a second before the detail is reloaded.
		TestSupport.idle(1000);
		opened.pause().resume();
		TestSupport.waitFor("the like", () -> ((CommentDetail_replys) TestSupport.rows(replies).getItem(1)).isDig == 1, 15000);
		// The same view is drawn again for the same reply, now liked, and a second tap must not
		// change its count.
		TestSupport.rows(replies).getView(1, row, replies).findViewById(R.id.imageView_comment_item_praiseButton).performClick();
		assertEquals(liked, text(row, R.id.textView_comment_item_praiseNum));
		android.support.v7.widget.RecyclerView strip = (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.id_recyclerview_horizontal);
		// The horizontal strip shows the comment's likers, two of them.
		assertEquals(2, strip.getAdapter().getItemCount());

		// Tapping the likers area opens the full list of users who liked the comment.
		detail.findViewById(R.id.rl_dig_users).performClick();
		DigUserActivity likers = TestSupport.open(TestSupport.nextStarted(detail));
		String names = TestSupport.texts(likers.findViewById(R.id.list));
		assertTrue(names, names.contains("Alice 陈") && names.contains("Carol 李"));
	}

	/**
	 * The 2000dp tall screen lets the reader's lists lay out children far down the page, which the
	 * getChildAt calls below rely on.
	 */
	@Test
	@Config(qualifiers = "h2000dp")
	public void theMenuSharesAndSetsTheFontSizeAndNightMode() {
		ReadDetialPageActivity reader = reader("1");
		ViewGroup hot = (ViewGroup) reader.findViewById(R.id.lv_hot);
		// The hot comments load apart from the post, so the test waits for their rows before night
		// colours are checked on them.
		TestSupport.waitFor("the hot comments", () -> hot.getChildCount() > 0, 15000);
		// SkinBuilder.isNight is static, so the finally block resets it to keep night mode from
		// carrying into later tests in the same JVM.
		try {
			reader.findViewById(R.id.iv_more).performClick();
			// Sharing to a friend must show the success toast and close the menu dialog.
			ShadowDialog.getLatestDialog().findViewById(R.id.wx_friend).performClick();
			waitToast("分享成功");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());

			reader.findViewById(R.id.iv_more).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_size4).performClick();
			// The largest size choice is expected to set the body to 20sp; the expected value is
			// converted to pixels with the current display metrics and compared within 0.1.
			float larger = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, reader.getResources().getDisplayMetrics());
			assertEquals(larger, ((TextView) reader.header.findViewById(R.id.tv_content)).getTextSize(), 0.1);

			reader.findViewById(R.id.iv_more).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_night).performClick();
			assertTrue(SkinBuilder.isNight);
			// Night mode repaints the root background at once, on the same click.
			assertEquals(0xFF1B1B1B, ((ColorDrawable) reader.findViewById(R.id.ll_root).getBackground()).getColor());
			// and so do the related posts, the hot comments and the wiki cards
			TestSupport.idle(0);
			View post = ((ViewGroup) reader.findViewById(R.id.lv_posts)).getChildAt(0);
			assertEquals(0xFFB0B0B0, ((TextView) post.findViewById(R.id.article_manager1)).getCurrentTextColor());
			assertEquals(0xFF808080, ((TextView) hot.getChildAt(0).findViewById(R.id.window_list_tv3)).getCurrentTextColor());
			View card = ((ViewGroup) reader.header.findViewById(R.id.ll_words)).getChildAt(0);
			assertEquals(0xFF1B1B1B, ((ColorDrawable) card.getBackground()).getColor());
			// a new reader opens with both
			ReadDetialPageActivity next = reader("1");
			// The font size and night mode survive into a reader opened afterwards, so both are
			// kept beyond the activity that set them.
			assertEquals(larger, ((TextView) next.header.findViewById(R.id.tv_content)).getTextSize(), 0.1);
			assertEquals(0xFF1B1B1B, ((ColorDrawable) next.findViewById(R.id.ll_root).getBackground()).getColor());
			card = ((ViewGroup) next.header.findViewById(R.id.ll_words)).getChildAt(0);
			assertEquals(0xFF1B1B1B, ((ColorDrawable) card.getBackground()).getColor());
		} finally {
			SkinBuilder.isNight = false;
		}
	}

	@Test
	public void aPictureInThePostOpensThePictureViewer() {
		ReadDetialPageActivity reader = reader("3");
		TextView content = (TextView) reader.header.findViewById(R.id.tv_content);
		// Collects every ClickableSpan over the whole body text; post 3 holds exactly one picture.
		ClickableSpan[] pictures = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
		assertEquals(1, pictures.length);
		// Calling the span's onClick directly does what a tap on the picture would.
		pictures[0].onClick(content);
		Intent viewer = TestSupport.nextStarted(reader);
		assertEquals(ShowPicActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(viewer.getStringExtra("url").endsWith("/img/roadmap.png"));
		ArrayList<String> all = viewer.getStringArrayListExtra("imgUrls");
		// The viewer gets the post's pictures in imgUrls, and the tapped one is the first entry.
		assertEquals(viewer.getStringExtra("url"), all.get(0));
		// Opening the viewer from the intent checks that it starts with these extras.
		TestSupport.open(viewer);
	}

	@Test
	public void loggedOutWritingFavouritingAndLikingAskForALogin() {
		ReadDetialPageActivity reader = reader("1");
		// Signed out, both the write and the favourite buttons start the login page instead of
		// acting.
		for (int id : new int[] {R.id.tv_write, R.id.tv_fav}) {
			reader.findViewById(id).performClick();
			assertEquals(Login_Page.class.getName(), TestSupport.nextStarted(reader).getComponent().getClassName());
		}
		CommentActivity comments = comments(reader).get();
		TestSupport.waitFor("the comments", () -> rows(comments).getCount() > 0, 15000);
		comments.findViewById(R.id.tv_write).performClick();
		assertEquals(Login_Page.class.getName(), TestSupport.nextStarted(comments).getComponent().getClassName());
		ListView list = (ListView) comments.findViewById(R.id.list);
		Window_Commen_data_hot_comments_Bean unliked = (Window_Commen_data_hot_comments_Bean) rows(comments).getItem(0);
		// A like tap while signed out also starts the login page.
		rows(comments).getView(0, null, list).findViewById(R.id.imageView_comment_item_praiseButton).performClick();
		assertEquals(Login_Page.class.getName(), TestSupport.nextStarted(comments).getComponent().getClassName());
		// the comment may still be liked once logged in
		assertFalse(comments.getSharedPreferences("comment_zan", 0).getBoolean(unliked.getComment_ID(), false));
	}
}
