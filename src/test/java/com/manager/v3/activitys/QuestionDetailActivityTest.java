/*
 * Robolectric tests drive the question screen and the screens it opens by clicking real views, and
 * each step waits with TestSupport.waitFor for the server's answer before asserting. logIn picks
 * the account that later requests use, bottom starts the server and builds the home screen, and
 * question opens a question by post_id and waits for it to load. Child screens are opened by hand
 * from the intent their parent recorded, and their result is handed back with receiveResult. That
 * is needed because Robolectric only records a start and neither launches the screen nor returns a
 * result.
 */
package com.manager.v3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manager.BottomActivity;
import com.manager.Login_Page;
import com.manager.TestSupport;
import com.manager.adapter.FragmentsAdapter;
import com.manager.dao.Login_Item_Bean;
import com.manager.fragments.QuestionsHomeFragment;
import com.manager.dao.QuestionDetail_answers;
import com.manager.beans.ask.bean.PeerAssessment_reply;
import com.manager.v3.bean.AskAnswer_invite_me_to_answer;
import com.manager.utils.AccountUtils;
import com.manager.view.PullRefreshListViewHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.manager.TestSupport.text;
import static com.manager.TestSupport.waitToast;
import static com.manager.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A question, an answer's replies and the answer invitations, against the server stand-in (one
 * per JVM: each test writes on questions of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {


	/**
	 * Only ID and money are set. Calling this again in the middle of a test switches the user that
	 * later requests send, as the refused user 99 in the first test shows.
	 */
	private static void logIn(String id, int gold) {
		Login_Item_Bean user = new Login_Item_Bean();
		user.ID = id;
		user.money = gold;
		AccountUtils.writeAccount(user, RuntimeEnvironment.getApplication());
	}

	/**
	 * The server is started before the activity is built, so anything requested during setup() has
	 * a server to reach.
	 */
	private static BottomActivity bottom() {
		TestSupport.server();
		return Robolectric.buildActivity(BottomActivity.class).setup().get();
	}

	private static QuestionDetailActivity question(Activity from, String qid) {
		Intent intent = new Intent(from, QuestionDetailActivity.class).putExtra("post_id", qid);
		QuestionDetailActivity detail = TestSupport.open(intent);
		// Returns only once the adapter exists and the title has text, waiting up to 15 seconds,
		// so callers can read mAdapter without a null check.
		TestSupport.waitFor("the question", () -> detail.mAdapter != null && text(detail, R.id.tv_q_title).length() > 0, 15000);
		return detail;
	}

	/**
	 * Joins every answer's content in adapter order, one per line, so a test can find a new answer
	 * with contains().
	 */
	private static String answers(QuestionDetailActivity detail) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < detail.mAdapter.getCount(); i++) {
			sb.append(detail.mAdapter.getItem(i).content).append('\n');
		}
		return sb.toString();
	}

	/** Writes in the reply box that from opened; its result comes back to from. */
	private static void reply(Activity from, String text) {
		// getNextStartedActivityForResult takes the most recent start that from made for a result,
		// so from must have just started the reply box.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		NewAnswerActivity box = TestSupport.open(intent);
		((EditText) box.findViewById(R.id.et_info)).setText(text);
		box.findViewById(R.id.tv_comment).performClick();
		// Waiting for the success toast before the finish separates a refused send from a slow
		// one.
		waitToast("评论成功");
		TestSupport.waitFor("the box to close", box::isFinishing, 15000);
		// The same intent is passed back, because receiveResult matches it to the request that
		// from made.
		shadowOf(from).receiveResult(intent, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void aQuestionIsFollowedAnsweredAndItsAnswerDug() {
		logIn("2", 60);
		QuestionDetailActivity detail = question(bottom(), "4");
		assertTrue(detail.mAdapter.getCount() > 0);
		// tv_all_read doubles as the follow button, with 关注 before following and 已关注 after.
		assertEquals("关注", text(detail, R.id.tv_all_read));
		detail.findViewById(R.id.tv_all_read).performClick();
		TestSupport.waitFor("the follow", () -> "已关注".equals(text(detail, R.id.tv_all_read)), 15000);
		// Opening question 4 again shows 已关注, which proves the server kept the follow and not just
		// the view.
		assertEquals("已关注", text(question(detail, "4"), R.id.tv_all_read));

		detail.findViewById(R.id.tv_answer).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		CommentActivity answer = TestSupport.open(intent);
		answer.findViewById(R.id.tv_all_read).performClick();
		// The empty-answer toast is read straight after the click with no wait, so that check
		// happens before any request.
		assertEquals("回答不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) answer.findViewById(R.id.et_content)).setText("先把目标拆小，每周复盘一次。");
		// an account the server no longer knows is refused, and the submit works again
		logIn("99", 60);
		answer.findViewById(R.id.tv_all_read).performClick();
		waitToast("用户不存在");
		// Back as user 2, the same screen is submitted again with the text still in the box.
		logIn("2", 60);
		answer.findViewById(R.id.tv_all_read).performClick();
		TestSupport.waitFor("the answer", answer::isFinishing, 15000);
		// The answer screen's own result code goes back to the question, which then reloads its
		// answers.
		shadowOf(detail).receiveResult(intent, shadowOf(answer).getResultCode(), null);
		TestSupport.waitFor("the new answer", () -> answers(detail).contains("先把目标拆小，每周复盘一次。"), 15000);

		ListView list = (ListView) detail.findViewById(R.id.list);
		QuestionDetail_answers first = detail.mAdapter.getItem(0);
		// dig_count is a string, so it is parsed first: a count of "3" must become "4" after the
		// click.
		int digs = Integer.parseInt(first.dig_count);
		// A fresh row view is built for item 0 and reused for both clicks.
		View row = detail.mAdapter.getView(0, null, list);
		row.findViewById(R.id.tv_dig).performClick();
		TestSupport.waitFor("the dig", () -> String.valueOf(digs + 1).equals(detail.mAdapter.getItem(0).dig_count), 15000);
		row.findViewById(R.id.tv_dig).performClick();
		// The second dig on the same answer is refused with a toast instead of counting again.
		waitToast("已经赞过了");
	}

	@Test
	public void anAnswersRepliesAreListedAndTheAnswerAndAReplyAreRepliedTo() {
		QuestionDetailActivity detail = question(bottom(), "1");
		ListView list = (ListView) detail.findViewById(R.id.list);
		// Position 2 is the first answer, because two rows come before the adapter's items, as the
		// aid check against getItem(0) confirms.
		list.performItemClick(null, 2, 2);
		Intent intent = TestSupport.nextStarted(detail);
		assertEquals(detail.mAdapter.getItem(0).id, intent.getStringExtra("aid"));
		QuestionDetailLookAnswerActivity replies = TestSupport.open(intent);
		ListView replyList = (ListView) replies.findViewById(R.id.list);
		// Answer 0 of question 1 starts with two rows here, and each reply adds one: 3 after the
		// first reply, 4 after the second.
		TestSupport.waitFor("the replies", () -> rows(replyList).getCount() == 2, 15000);

		// not logged in, sending asks for the login and can then be tapped again
		replies.findViewById(R.id.window_perspective).performClick();
		NewAnswerActivity box = TestSupport.open(shadowOf(replies).peekNextStartedActivityForResult().intent);
		((EditText) box.findViewById(R.id.et_info)).setText("第一条回复");
		box.findViewById(R.id.tv_comment).performClick();
		// With no account, sending from the box starts the login screen and leaves the send button
		// clickable.
		assertEquals(Login_Page.class.getName(), TestSupport.nextStarted(box).getComponent().getClassName());
		assertTrue(box.findViewById(R.id.tv_comment).isClickable());
		logIn("4", 300);
		replies.findViewById(R.id.window_perspective).performClick();
		reply(replies, "第一条回复");
		TestSupport.waitFor("the reply to the answer", () -> rows(replyList).getCount() == 3, 15000);
		// rows 0 and 1 are the pull header and the answer
		replyList.performItemClick(null, 2, 2);
		reply(replies, "回复楼上");
		TestSupport.waitFor("the reply to a reply", () -> rows(replyList).getCount() == 4, 15000);
		// a reply to a reply names whom it answers, once
		View row = rows(replyList).getView(3, null, replyList);
		String shown = ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
		// The expected text names the author of item 2, the reply that was answered, for example
		// "回复@name:回复楼上".
		assertEquals("回复@" + ((PeerAssessment_reply) rows(replyList).getItem(2)).display_name + ":回复楼上", shown);
	}

	@Test
	public void aUserWithInvitationsAndNoAnswersOpensThemFromTheHeaderAndTheyAreMarkedRead() {
		// seed: alice has answered nothing and is invited to question 8
		logIn("1", 800);
		BottomActivity bottom = bottom();
		bottom.findViewById(R.id.tab_questions).performClick();
		((QuestionsHomeFragment) bottom.getSupportFragmentManager().findFragmentById(R.id.page_questions)).getView().findViewById(R.id.iv_my_questions).performClick();
		MyQuestionsActivity qa = TestSupport.open(TestSupport.nextStarted(bottom));
		// Page 1 of the view pager holds the answers list, reached through the fragment that
		// FragmentsAdapter returns for it.
		View answers = ((FragmentsAdapter) ((ViewPager) qa.findViewById(R.id.viewpager)).getAdapter()).getItem(1).getView();
		TestSupport.waitFor("no answers", () -> answers.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE, 15000);
		View header = answers.findViewById(R.id.rl_answered);
		// The empty state and the invitation header are shown together, since alice has no answers
		// but one invitation.
		assertTrue(header.isShown());
		header.performClick();
		InvitedMeAnswerActivity invites = TestSupport.open(TestSupport.nextStarted(qa));
		ListView list = (ListView) invites.findViewById(R.id.list);
		TestSupport.waitFor("the invitation", () -> rows(list).getCount() == 1, 15000);
		assertEquals(0, ((AskAnswer_invite_me_to_answer) rows(list).getItem(0)).isRead);
		invites.findViewById(R.id.tv_all_read).performClick();
		// Marking all read turns the invitation's isRead from 0 to 1.
		TestSupport.waitFor("all read", () -> ((AskAnswer_invite_me_to_answer) rows(list).getItem(0)).isRead == 1, 15000);

		// A new screen loads from the server again, so isRead being 1 there shows that the change
		// was saved.
		InvitedMeAnswerActivity again = TestSupport.open(new Intent(bottom, InvitedMeAnswerActivity.class));
		ListView reopened = (ListView) again.findViewById(R.id.list);
		TestSupport.waitFor("the invitation", () -> rows(reopened).getCount() == 1, 15000);
		assertEquals(1, ((AskAnswer_invite_me_to_answer) rows(reopened).getItem(0)).isRead);
		// a refresh that fails stops its spinner
		TestSupport.unreachableServer();
		PullRefreshListViewHeader pulled = TestSupport.pull(reopened);
		// While the pull is running the header has a positive height, and a failed refresh must
		// bring it back to 0.
		assertTrue(pulled.getVisiableHeight() > 0);
		TestSupport.waitFor("the failed refresh", () -> pulled.getVisiableHeight() == 0, 15000);
		TestSupport.server();
		// Position 1 is the only invitation, after the pull header, and it opens question 8 as in
		// the seed.
		reopened.performItemClick(null, 1, 1);
		Intent question = TestSupport.nextStarted(again);
		assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("8", question.getStringExtra("post_id"));
	}
}
