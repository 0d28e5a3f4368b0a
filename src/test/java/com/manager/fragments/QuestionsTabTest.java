/*
 * Exercises the Q&A tab of BottomActivity and the screens it opens: paging, refresh, filters and
 * search, answering and liking, asking with a reward, the own and another user's Q&A pages, the
 * rankings, and the offline and refused-request paths. The helpers chain together: logIn stores an
 * account, bottom points the app at the stub server and builds the main screen, tab switches to
 * the Q&A page and waits for the 20 rows of its first page. answer runs the round trip from the
 * question screen to the comment screen and feeds the result back. Every wait polls in real time
 * because requests complete on other threads.
 */
package com.manager.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manager.BottomActivity;
import com.manager.SearchActivity;
import com.manager.TestSupport;
import com.manager.adapter.FragmentsAdapter;
import com.manager.dao.Login_Item_Bean;
import com.manager.dao.QuestionDetail_answers;
import com.manager.utils.AccountUtils;
import com.manager.utils.PathHolder;
import com.manager.v3.activitys.CommentActivity;
import com.manager.v3.activitys.LookHisProfileActivity;
import com.manager.v3.activitys.MyQuestionsActivity;
import com.manager.v3.activitys.PublishQuestionsActivity;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.manager.v3.activitys.UserTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.manager.TestSupport.text;
import static com.manager.TestSupport.waitToast;
import static com.manager.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Q&A tab of the main screen and the screens it opens, against the server stand-in (one per
 * JVM: each test writes on questions of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTabTest {

	/**
	 * Stores only the id and gold in the account; bottomOf waits for the rest, such as
	 * display_name, to come from the server.
	 */
	private static void logIn(String id, int gold) {
		Login_Item_Bean user = new Login_Item_Bean();
		user.ID = id;
		user.money = gold;
		AccountUtils.writeAccount(user, RuntimeEnvironment.getApplication());
	}

	/** The main screen on its Q&A tab, once the first page of questions is there. */
	private static QuestionsHomeFragment tab(BottomActivity bottom) {
		bottom.findViewById(R.id.tab_questions).performClick();
		QuestionsHomeFragment tab = (QuestionsHomeFragment) bottom.getSupportFragmentManager().findFragmentById(R.id.page_questions);
		// 20 rows is one full first page; a list that never reaches exactly 20 makes this wait
		// time out after 15 s.
		TestSupport.waitFor("the questions", () -> tab.mAdapter.getCount() == 20, 15000);
		return tab;
	}

	private static BottomActivity bottom() {
		TestSupport.server();
		return Robolectric.buildActivity(BottomActivity.class).setup().get();
	}

	/** The main screen of a logged-in user, once the mine page has the account from the server. */
	private static BottomActivity bottomOf(String id, String name) {
		logIn(id, 0);
		BottomActivity bottom = bottom();
		// Matching the name tells the server's account apart from the bare one logIn wrote, which
		// carries only id and gold.
		TestSupport.waitFor("the account", () -> name.equals(AccountUtils.getAccount(bottom).display_name), 15000);
		return bottom;
	}

	@Test
	public void theTabListsFiltersPagesAndRefreshesTheQuestionsAndSearchesThem() {
		BottomActivity bottom = bottom();
		QuestionsHomeFragment tab = tab(bottom);
		TestSupport.waitFor("the banner", () -> tab.viewpager.getAdapter() != null, 15000);
		ListView list = tab.getListView();
		// the list's pull header and the banner come first
		list.performItemClick(null, 2, 2);
		Intent open = TestSupport.nextStarted(bottom);
		assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());
		// Position 2 therefore maps to adapter item 0, whose id goes out as post_id.
		assertEquals(tab.mAdapter.getItem(0).id, open.getStringExtra("post_id"));

		list.setSelection(list.getCount() - 1);
		tab.onLoadMore();
		// Page 2 is appended to page 1, so the count must pass 20; the refresh that follows
		// replaces the list with a single first page of 20 again.
		TestSupport.waitFor("page 2", () -> tab.mAdapter.getCount() > 20, 15000);
		tab.onRefresh();
		TestSupport.waitFor("the refresh", () -> tab.mAdapter.getCount() == 20, 15000);

		// Each filter is picked in the dialog that iv_filter opens; a filtered list must hold
		// between 1 and 19 rows. Only the last one, unanswer, is checked row by row below: every
		// row must have answer_count 0.
		String[] filters = {"useful", "unanswer"};
		int[] ids = {R.id.tv_most_useful, R.id.tv_new_answer};
		for (int i = 0; i < 2; i++) {
			tab.getView().findViewById(R.id.iv_filter).performClick();
			ShadowDialog.getLatestDialog().findViewById(ids[i]).performClick();
			TestSupport.waitFor(filters[i], () -> tab.mAdapter.getCount() > 0 && tab.mAdapter.getCount() < 20, 15000);
		}
		for (int i = 0; i < tab.mAdapter.getCount(); i++) {
			assertEquals(0, tab.mAdapter.getItem(i).answer_count);
		}

		tab.getView().findViewById(R.id.iv_search).performClick();
		Intent search = TestSupport.nextStarted(bottom);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// Pager 2 tells SearchActivity which tab it was opened from; the Read tab's search passes
		// 0 or 1.
		assertEquals(2, search.getIntExtra("Pager", -1));
	}

	/** Answers the question qid as the logged-in user; its answers once they show the new one (last: no likes yet). */
	private static ListView answer(String qid, String text) {
		QuestionDetailActivity detail = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("post_id", qid));
		TestSupport.waitFor("the question", () -> text(detail, R.id.tv_q_title).length() > 0, 15000);
		detail.findViewById(R.id.tv_answer).performClick();
		// The question screen starts the comment screen for a result; this same intent goes back
		// in receiveResult below.
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		CommentActivity box = TestSupport.open(intent);
		((EditText) box.findViewById(R.id.et_content)).setText(text);
		box.findViewById(R.id.tv_all_read).performClick();
		// The wait relies on the comment screen finishing after the send.
		TestSupport.waitFor("the answer", box::isFinishing, 15000);
		// Robolectric does not pass a finished activity's result back by itself, so the comment
		// screen's result code is handed to the question screen here, with null data.
		shadowOf(detail).receiveResult(intent, shadowOf(box).getResultCode(), null);
		ListView list = (ListView) detail.findViewById(R.id.list);
		// The last row holding the new text shows the answer list has reloaded with it.
		TestSupport.waitFor("the new answer", () -> rows(list).getCount() > 0
				&& text.equals(((QuestionDetail_answers) rows(list).getItem(rows(list).getCount() - 1)).content), 15000);
		return list;
	}

	@Test
	public void aRowShowsTheLatestAnswerByItsAuthorThoughAnOlderOneOfTheSameMinuteHasMoreLikes() {
		TestSupport.server();
		logIn("2", 0);
		// User 2 answers question 11 first, then likes row 0 and waits until its dig_count reads
		// 1.
		ListView first = answer("11", "先从一个小应用做起。");
		rows(first).getView(0, null, first).findViewById(R.id.tv_dig).performClick();
		TestSupport.waitFor("the like", () -> "1".equals(((QuestionDetail_answers) rows(first).getItem(0)).dig_count), 15000);
		// User 3 answers the same question later; the tab's row must show this newer answer with
		// its author's name, although it has fewer likes.
		logIn("3", 0);
		answer("11", "先学 Swift 的基础语法。");
		QuestionsHomeFragment tab = tab(bottom());
		int i = 0;
		// Finds the row of question 11 among the loaded rows.
		while (!"11".equals(tab.mAdapter.getItem(i).id)) {
			i++;
		}
		View row = tab.mAdapter.getView(i, null, tab.getListView());
		assertEquals("Carol 李：先学 Swift 的基础语法。", ((TextView) row.findViewById(R.id.tv_answer)).getText().toString());
	}

	@Test
	public void offlineTheTabShowsTheFirstPageItLoadedLast() {
		tab(bottom());
		// the page is written to the cache in the background
		TestSupport.idle(500);
		// With no active network, tab() can only reach its 20 rows again from the page cached
		// before.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tab(bottom());
	}

	/** The Q&A tab once its spinner has stopped. */
	private static QuestionsHomeFragment stopped(BottomActivity bottom) {
		bottom.findViewById(R.id.tab_questions).performClick();
		QuestionsHomeFragment tab = (QuestionsHomeFragment) bottom.getSupportFragmentManager().findFragmentById(R.id.page_questions);
		TestSupport.waitFor("the spinner to stop", () -> tab.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE, 15000);
		return tab;
	}

	@Test
	public void offlineWithNoPageLoadedYetTheTabStopsItsSpinner() {
		// listFiles gives null when the cache directory is missing, which the loop condition
		// covers; emptying it leaves nothing to show offline.
		File[] cached = new File(PathHolder.GSON_CACHE).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// stopped waits for the progress bar to be GONE; the list must then hold no rows.
		assertEquals(0, stopped(bottom()).mAdapter.getCount());
	}

	@Test
	public void aRefusedPageStopsTheSpinnerAndTheTabResumes() {
		// without its action every request is refused
		System.setProperty("api.server", TestSupport.server() + "/?");
		ActivityController<BottomActivity> main = Robolectric.buildActivity(BottomActivity.class).setup();
		stopped(main.get());
		// Pause and resume must go through without an error after the failed load; nothing else is
		// asserted.
		main.pause().resume();
	}

	@Test
	public void theRankingsStayEmptyOnAReplyThatIsNoRanking() {
		// Every request then goes to a page path, so the ranking request gets a reply of another
		// shape; after one second the first ranking page must still be empty.
		System.setProperty("api.server", TestSupport.server() + "/page/x");
		UserTopActivity top = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), UserTopActivity.class));
		TestSupport.idle(1000);
		Fragment users = ((FragmentsAdapter) ((ViewPager) top.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
		assertEquals(0, rows((ListView) users.getView().findViewById(R.id.listview)).getCount());
	}

	@Test
	public void askingAQuestionPublishesItWithItsRewardUnlessTheGoldIsTooLow() {
		// User 7's account from the server has too little gold, so tapping ask only shows a toast.
		BottomActivity poor = bottomOf("7", "Gina 周");
		tab(poor).getView().findViewById(R.id.iv_ask).performClick();
		assertEquals("金币太少,无法提问,", ShadowToast.getTextOfLatestToast());

		BottomActivity bottom = bottomOf("1", "Alice 陈");
		QuestionsHomeFragment tab = tab(bottom);
		tab.getView().findViewById(R.id.iv_ask).performClick();
		// Started for result, so its result code is handed back with receiveResult further down.
		Intent intent = shadowOf(bottom).getNextStartedActivityForResult().intent;
		assertEquals(PublishQuestionsActivity.class.getName(), intent.getComponent().getClassName());
		PublishQuestionsActivity ask = TestSupport.open(intent);
		android.view.ViewGroup rewards = (android.view.ViewGroup) ask.findViewById(R.id.ll_rewards);
		android.view.ViewGroup cates = (android.view.ViewGroup) ask.findViewById(R.id.ll_cates);
		// Four reward buttons and at least one category must arrive before anything is picked.
		TestSupport.waitFor("the choices", () -> rewards.getChildCount() == 4 && cates.getChildCount() > 0, 15000);
		// Strips the label prefix from tv_gold to read the balance; at least 10 is needed for the
		// reward picked below.
		int gold = Integer.parseInt(text(ask, R.id.tv_gold).replace("我的金币 ", ""));
		assertTrue(gold >= 10);
		ask.findViewById(R.id.tv_all_read).performClick();
		// With an empty title, publishing only shows a toast.
		assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
		cates.getChildAt(1).performClick();
		// Reward button 2 is worth 10 gold, as the checks on money and offer_reward below show.
		rewards.getChildAt(2).performClick();
		((EditText) ask.findViewById(R.id.et_title)).setText("周报怎么写才不流于形式？");
		ask.findViewById(R.id.tv_all_read).performClick();
		TestSupport.waitFor("the question to be asked", ask::isFinishing, 15000);
		assertEquals(PublishQuestionsActivity.RESULT_PUBLISHED, shadowOf(ask).getResultCode());
		// The stored account loses exactly the reward: a balance of 60 would become 50.
		assertEquals(gold - 10, AccountUtils.getAccount(bottom).money);

		// Handing the result to the main screen makes the tab reload its first page, so the new
		// question comes first and the count is 20, not 21.
		shadowOf(bottom).receiveResult(intent, shadowOf(ask).getResultCode(), null);
		TestSupport.waitFor("the new question", () -> tab.mAdapter.getCount() > 0
				&& "周报怎么写才不流于形式？".equals(tab.mAdapter.getItem(0).q_title), 15000);
		assertEquals(10, tab.mAdapter.getItem(0).offer_reward);
		assertEquals(20, tab.mAdapter.getCount());
	}

	@Test
	public void myQAAndAnotherUsersQAListTheirQuestionsAnswersAndFollows() {
		// 60 gold stored for user 2.
		logIn("2", 60);
		BottomActivity bottom = bottom();
		QuestionsHomeFragment tab = tab(bottom);
		tab.getView().findViewById(R.id.iv_my_questions).performClick();
		MyQuestionsActivity mine = TestSupport.open(TestSupport.nextStarted(bottom));
		FragmentsAdapter pages = (FragmentsAdapter) ((ViewPager) mine.findViewById(R.id.viewpager)).getAdapter();
		// Pages 0 to 2 each need rows; pages 1 and 2 also try a load-more against the unreachable
		// port, after which loadMore points the app back at the stub server.
		for (int page = 0; page < 3; page++) {
			ListView list = (ListView) pages.getItem(page).getView().findViewById(R.id.list);
			TestSupport.waitFor("page " + page, () -> rows(list).getCount() > 0, 15000);
			if (page > 0) {
				TestSupport.loadMore(list, true);
			}
		}
		// my answers: the header above them opens nothing
		((ListView) pages.getItem(1).getView().findViewById(R.id.list)).performItemClick(null, 1, 1);
		assertEquals(null, TestSupport.nextStarted(mine));

		// Opens user 3's profile directly by uid; ll_container shows once the profile has loaded.
		Intent carol = new Intent(bottom, LookHisProfileActivity.class).putExtra("uid", "3");
		LookHisProfileActivity profile = TestSupport.open(carol);
		TestSupport.waitFor("the profile", () -> profile.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE, 15000);
		profile.findViewById(R.id.ll_ask).performClick();
		MyQuestionsActivity hers = TestSupport.open(TestSupport.nextStarted(profile));
		// Page 1 of her Q&A screen lists her answers.
		Fragment answers = ((FragmentsAdapter) ((ViewPager) hers.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
		ListView list = (ListView) answers.getView().findViewById(R.id.list);
		TestSupport.waitFor("her answers", () -> rows(list).getCount() > 0, 15000);
	}

	@Test
	public void theRankingsListUsersAndExpertsWhoOpenTheirProfiles() {
		BottomActivity bottom = bottom();
		QuestionsHomeFragment tab = tab(bottom);
		tab.getView().findViewById(R.id.iv_top).performClick();
		UserTopActivity top = TestSupport.open(TestSupport.nextStarted(bottom));
		FragmentsAdapter pages = (FragmentsAdapter) ((ViewPager) top.findViewById(R.id.viewpager)).getAdapter();
		for (int page = 0; page < 2; page++) {
			ListView list = (ListView) pages.getItem(page).getView().findViewById(R.id.listview);
			TestSupport.waitFor("ranking " + page, () -> rows(list).getCount() > 0, 15000);
			// Position 1 rather than 0, because rows() shows the list wraps its rows under header
			// views; the profile started must carry a uid.
			list.performItemClick(null, 1, 1);
			Intent profile = TestSupport.nextStarted(top);
			assertEquals(LookHisProfileActivity.class.getName(), profile.getComponent().getClassName());
			assertNotEquals(null, profile.getStringExtra("uid"));
		}
	}

}
