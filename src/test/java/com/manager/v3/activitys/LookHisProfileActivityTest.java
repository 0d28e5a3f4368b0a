/*
 * Exercises a user's profile screen: the own profile of alice (uid 1) after logging in through the
 * mine page, and carol's (uid 3) both with and without a login. mineOfAlice() logs in by filling
 * the login page the mine header opens, profile() asks IntentUtils to open a uid and loaded()
 * waits until the container is shown. tap() checks each entry's target screen and uid extra. The
 * follow test unfollows carol and follows her again, and each reread builds a fresh profile screen
 * to read the count.
 */
package com.manager.v3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lantania.R;
import com.manage.comment.Comment_Activity;
import com.manage.mine.ShowPicActivity;
import com.manager.BottomActivity;
import com.manager.Login_Page;
import com.manager.TestSupport;
import com.manager.adapter.FragmentsAdapter;
import com.manager.beans.ask.bean.Follow_questions;
import com.manager.utils.IntentUtils;
import com.manager.v3.bean.CollectBean;
import com.manager.v4.ExpertInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.manager.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user's profile (LookHisProfileActivity) against the server stand-in: alice's own, opened from
 * the mine page, and carol's (uid 3), whom alice follows in the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class LookHisProfileActivityTest {

	/** The mine page, logged in as alice through the login page it opens. */
	private static BottomActivity mineOfAlice() {
		TestSupport.server();
		BottomActivity mine = Robolectric.buildActivity(BottomActivity.class).setup().get();
		// Not logged in yet, the header tap starts the login page; after the login the same tap
		// opens the profile instead, as the first test uses.
		mine.findViewById(R.id.ll_mine_header).performClick();
		Login_Page login = TestSupport.open(TestSupport.nextStarted(mine));
		((EditText) login.findViewById(R.id.et_username)).setText("alice");
		((EditText) login.findViewById(R.id.et_password)).setText("alice123");
		login.findViewById(R.id.btn_login).performClick();
		// The login page finishing is the sign waited for that the login went through, for up to
		// 15 s.
		TestSupport.waitFor("the login", login::isFinishing, 15000);
		return mine;
	}

	/** The profile of uid, once user_info has filled it. */
	private static LookHisProfileActivity profile(Activity from, String uid) {
		IntentUtils.toLookProfile(from, uid);
		return loaded(TestSupport.open(TestSupport.nextStarted(from)));
	}

	private static LookHisProfileActivity loaded(LookHisProfileActivity profile) {
		// The container becoming visible marks the end of the profile load; counts or labels read
		// before then would come from the unfilled layout.
		TestSupport.waitFor("the profile", () -> profile.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE, 15000);
		return profile;
	}

	/** The screen a tap on id asks for. */
	private static Intent tap(Activity from, int id, Class<?> screen) {
		from.findViewById(id).performClick();
		Intent intent = TestSupport.nextStarted(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Every entry must pass uid "1", so tap() only fits alice's own profile.
		assertEquals("1", intent.getStringExtra("uid"));
		return intent;
	}

	/** The rows of a PullRefreshListView, once they are there. */
	private static ListAdapter rows(ListView list) {
		// Waits on the wrapped adapter, so header and footer views do not count as rows.
		TestSupport.waitFor("the rows", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0, 15000);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * The fragment's view exists only once the pager has built that page; before that, getView()
	 * returns null.
	 */
	private static ListView pageList(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.list);
	}

	@Test
	public void myProfileShowsTheCountsAndOpensMyLists() {
		BottomActivity mine = mineOfAlice();
		mine.findViewById(R.id.ll_mine_header).performClick();
		LookHisProfileActivity profile = loaded(TestSupport.open(TestSupport.nextStarted(mine)));
		assertEquals("Alice 陈", text(profile, R.id.tv_username));
		// seed: bob, carol and dave follow alice; she follows carol and erin
		assertEquals("3", text(profile, R.id.tv_fans_num));
		assertEquals("2", text(profile, R.id.tv_followed_num));

		// Each entry's int extra picks the page or kind of the list it opens, e.g. position 0 for
		// the posts entry and 1 for the wiki entry of the same PostAndWikiActivity.
		assertEquals(0, tap(profile, R.id.ll_post, PostAndWikiActivity.class).getIntExtra("position", -1));
		assertEquals(1, tap(profile, R.id.ll_wiki, PostAndWikiActivity.class).getIntExtra("position", -1));
		assertEquals(0, tap(profile, R.id.ll_comment, Comment_Activity.class).getIntExtra("type", -1));
		assertEquals(0, tap(profile, R.id.ll_inter, MyInteractiveActivity.class).getIntExtra("p", -1));
		assertEquals(1, tap(profile, R.id.ll_followed, MyInteractiveActivity.class).getIntExtra("p", -1));

		// favourites: five in the seed; a question among them opens the question
		CollectActivity favourites = TestSupport.open(tap(profile, R.id.ll_collect, CollectActivity.class));
		ListView list = (ListView) favourites.findViewById(R.id.list);
		ListAdapter favs = rows(list);
		assertEquals(5, favs.getCount());
		int i = 0;
		// Scans for the first favourite of type question; its list position is i + 1 because
		// position 0 is the header.
		while (!"question".equals(((CollectBean) favs.getItem(i)).type)) {
			i++;
		}
		list.performItemClick(null, i + 1, i + 1);
		Intent question = TestSupport.nextStarted(favourites);
		assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
		assertEquals(((CollectBean) favs.getItem(i)).object_id, question.getStringExtra("post_id"));

		// Q&A: her questions (a row opens the question) and the questions she follows
		Intent ask = tap(profile, R.id.ll_ask, MyQuestionsActivity.class);
		assertEquals(1, ask.getIntExtra("position", -1));
		MyQuestionsActivity qa = TestSupport.open(ask);
		assertEquals("TA的问答", text(qa, R.id.tv_title_));
		// The pager's adapter hands out the fragments; pageList() reads the list inside page 0
		// (her questions) and page 2 (the questions she follows).
		FragmentsAdapter pages = (FragmentsAdapter) ((ViewPager) qa.findViewById(R.id.viewpager)).getAdapter();
		ListView questions = pageList(pages.getItem(0));
		ListAdapter asked = rows(questions);
		questions.performItemClick(null, 1, 1);
		// The first question row, at list position 1, must open with that row's id as post_id.
		assertEquals(((Follow_questions) asked.getItem(0)).id, TestSupport.nextStarted(qa).getStringExtra("post_id"));
		rows(pageList(pages.getItem(2)));
	}

	@Test
	public void anotherUsersProfileFollowsAndUnfollows() {
		BottomActivity mine = mineOfAlice();
		LookHisProfileActivity carol = profile(mine, "3");
		assertEquals("Carol 李", text(carol, R.id.tv_username));
		assertEquals("2", text(carol, R.id.tv_fans_num));
		// The follow button's text carries the state: 已关注 while followed, 关注他 otherwise.
		assertEquals("已关注", text(carol, R.id.tv_follow));

		carol.findViewById(R.id.tv_follow).performClick();
		// The unfollow counts as done once the button text flips; the toast is read only after
		// that.
		TestSupport.waitFor("the unfollow", () -> "关注他".equals(text(carol, R.id.tv_follow)), 15000);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		// A new profile screen loads carol's data anew, so the fans count of 1 shows the unfollow
		// was stored, not just the label changed.
		LookHisProfileActivity again = profile(mine, "3");
		assertEquals("1", text(again, R.id.tv_fans_num));
		assertEquals("关注他", text(again, R.id.tv_follow));

		again.findViewById(R.id.tv_follow).performClick();
		TestSupport.waitFor("the follow", () -> "已关注".equals(text(again, R.id.tv_follow)), 15000);
		// Following again brings the count back to the 2 the test started with.
		assertEquals("2", text(profile(mine, "3"), R.id.tv_fans_num));
	}

	@Test
	public void followingNeedsALogin() {
		TestSupport.server();
		LookHisProfileActivity carol = profile(Robolectric.buildActivity(BottomActivity.class).setup().get(), "3");
		assertEquals("关注他", text(carol, R.id.tv_follow));
		// Without a login the tap starts the login page, leaves the button's text as it was, and
		// keeps the profile open.
		carol.findViewById(R.id.tv_follow).performClick();
		assertEquals(Login_Page.class.getName(), TestSupport.nextStarted(carol).getComponent().getClassName());
		assertEquals("关注他", text(carol, R.id.tv_follow));
		assertFalse(carol.isFinishing());
	}

	@Test
	public void theAvatarOpensThePictureAndTheExpertRowTheExpertInfo() {
		TestSupport.server();
		LookHisProfileActivity carol = profile(Robolectric.buildActivity(BottomActivity.class).setup().get(), "3");
		carol.findViewById(R.id.iv_user_icon).performClick();
		Intent picture = TestSupport.nextStarted(carol);
		assertEquals(ShowPicActivity.class.getName(), picture.getComponent().getClassName());
		// The url itself is the failure message, so a mismatch shows the address that was passed.
		assertTrue(picture.getStringExtra("url"), picture.getStringExtra("url").endsWith("/img/avatar_carol.png"));
		// The picture viewer also gets a list of urls, whose first entry must be the tapped
		// avatar's url.
		assertEquals(picture.getStringExtra("url"), picture.getStringArrayListExtra("imgUrls").get(0));

		carol.findViewById(R.id.ll_expert).performClick();
		ExpertInfoActivity expert = TestSupport.open(TestSupport.nextStarted(carol));
		// texts() gathers the screen's texts into one string, checked for all three parts and
		// shown whole on failure.
		String texts = TestSupport.texts(expert.getWindow().getDecorView());
		assertTrue(texts, texts.contains("李卡罗") && texts.contains("资深 HR 顾问") && texts.contains("人力资源"));
	}
}
