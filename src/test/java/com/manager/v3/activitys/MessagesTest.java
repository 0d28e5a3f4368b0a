/*
 * Exercises the message hub MessageGroupActivity and a group's MessageActivity after a login
 * through the mine page, as the seeded users alice, bob and gina. hub() logs in and opens the hub,
 * and rows() waits for a list's data rows. group() and message() draw a single row fresh from the
 * adapter, so each check sees the data as it stands. The read tests reopen the hub with reopen()
 * to see what was stored, and the delete and refresh tests change what the hub and a group load;
 * the refresh test switches to an unreachable server and calls TestSupport.server() again at its
 * end.
 */
package com.manager.v3.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.BottomActivity;
import com.manager.Login_Page;
import com.manager.TestSupport;
import com.manager.absCls.NoDoubleClickListener;
import com.manager.v3.bean.MessageBase;
import com.manager.view.PullRefreshListViewHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My messages, from the mine page's entry: the hub of message groups (MessageGroupActivity) and
 * a group's messages (MessageActivity), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** The hub that the mine page's messages entry opens, logged in as name. */
	private static MessageGroupActivity hub(String name, String password) {
		TestSupport.server();
		BottomActivity mine = Robolectric.buildActivity(BottomActivity.class).setup().get();
		// Logged out, the mine header opens the login page; once that page finishes, the messages
		// entry on the same mine page opens the hub.
		mine.findViewById(R.id.ll_mine_header).performClick();
		Login_Page login = TestSupport.open(TestSupport.nextStarted(mine));
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.waitFor("the login", login::isFinishing, 15000);
		mine.findViewById(R.id.tv_mine_messages).performClick();
		// Peeked before nextStarted() is called, since a peek leaves the intent in place; a
		// requestCode of zero or more shows the hub was started for a result.
		ShadowActivity.IntentForResult started = shadowOf(mine).peekNextStartedActivityForResult();
		Intent intent = TestSupport.nextStarted(mine);
		assertEquals(MessageGroupActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(started.requestCode >= 0);
		return TestSupport.open(intent);
	}

	/** The rows of the screen's list, once they are there. */
	private static ListAdapter rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Counts the wrapped adapter, so only data rows count, not the header.
		TestSupport.waitFor("the rows", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0, 15000);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The row of the message group of msgType, drawn. */
	private static View group(MessageGroupActivity hub, String msgType) {
		ListAdapter groups = rows(hub);
		for (int i = 0; i < groups.getCount(); i++) {
			if (msgType.equals(((MessageBase) groups.getItem(i)).msg_type)) {
				// Each call draws a fresh view with nothing to recycle; when no group has msgType,
				// the method returns null instead.
				return groups.getView(i, null, (ListView) hub.findViewById(R.id.list));
			}
		}
		return null;
	}

	/** The messages of the group of msgType, opened from the hub. */
	private static MessageActivity open(MessageGroupActivity hub, String msgType) {
		ListAdapter groups = rows(hub);
		int i = 0;
		// Group i sits at list position i + 1, behind the header; the scan assumes msgType is
		// among the groups.
		while (!msgType.equals(((MessageBase) groups.getItem(i)).msg_type)) {
			i++;
		}
		((ListView) hub.findViewById(R.id.list)).performItemClick(null, i + 1, i + 1);
		Intent intent = TestSupport.nextStarted(hub);
		// The hub passes the group's msg_type on as the type extra.
		assertEquals(msgType, intent.getStringExtra("type"));
		MessageActivity messages = TestSupport.open(intent);
		// Waits for the messages before returning, so callers can draw rows at once.
		rows(messages);
		return messages;
	}

	private static View message(MessageActivity messages, int i) {
		// Redrawn from the adapter on each call, so a check on it shows the row's data rather than
		// a change made to an earlier view.
		return rows(messages).getView(i, null, (ListView) messages.findViewById(R.id.list));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theHubCountsTheUnreadAndReadingMarksThem() {
		MessageGroupActivity hub = hub("alice", "alice123");
		assertEquals("我的消息", ((TextView) hub.findViewById(R.id.tv_title_)).getText().toString());
		// seed: system 1 unread of 2, reply 2 of 2 (counts); fans 1 (a dot); favorite none unread
		View system = group(hub, "system");
		assertEquals("系统消息", text(system, R.id.tv_title));
		assertEquals("1", text(system, R.id.tv_msg_number));
		assertEquals("2", text(group(hub, "reply"), R.id.tv_msg_number));
		assertEquals(View.VISIBLE, group(hub, "fans").findViewById(R.id.iv_msg_number).getVisibility());
		assertEquals(View.GONE, group(hub, "fans").findViewById(R.id.tv_msg_number).getVisibility());
		// A group with nothing unread hides its number.
		assertEquals(View.GONE, group(hub, "favorite").findViewById(R.id.tv_msg_number).getVisibility());

		// the reply group: newest first; opening one marks it read
		MessageActivity replies = open(hub, "reply");
		assertEquals("回复我的", ((TextView) replies.findViewById(R.id.tv_title_)).getText().toString());
		assertEquals(2, rows(replies).getCount());
		View newest = message(replies, 0);
		assertEquals("新回答", text(newest, R.id.tv_extends));
		assertEquals(View.VISIBLE, newest.findViewById(R.id.iv_msg_number).getVisibility());
		// Tapping the content marks the message read: the dot on this view goes at once, and the
		// redraw on the line after next shows the adapter's item changed too.
		newest.findViewById(R.id.rl_content).performClick();
		assertEquals(View.GONE, newest.findViewById(R.id.iv_msg_number).getVisibility());
		assertEquals(View.GONE, message(replies, 0).findViewById(R.id.iv_msg_number).getVisibility());
		// Idles 1000 ms before reopening; the reopened hub must count only 1 unread reply, so the
		// read of the newest has to be stored by then.
		TestSupport.idle(1000);
		MessageGroupActivity again = reopen();
		assertEquals("1", text(group(again, "reply"), R.id.tv_msg_number));
		MessageActivity reloaded = open(again, "reply");
		// Still newest first after the reload, so row 0 is the message just read and row 1 the one
		// left unread.
		assertEquals(View.GONE, message(reloaded, 0).findViewById(R.id.iv_msg_number).getVisibility());
		assertEquals(View.VISIBLE, message(reloaded, 1).findViewById(R.id.iv_msg_number).getVisibility());

		// all read: the group's messages, not those of the others
		reloaded.findViewById(R.id.tv_all_read).performClick();
		assertEquals(View.GONE, message(reloaded, 1).findViewById(R.id.iv_msg_number).getVisibility());
		TestSupport.idle(1000);
		MessageGroupActivity third = reopen();
		assertEquals(View.GONE, group(third, "reply").findViewById(R.id.tv_msg_number).getVisibility());
		assertEquals("1", text(group(third, "system"), R.id.tv_msg_number));
	}

	@Test
	public void aMessageOpensItsObjectOrItsSender() throws ReflectiveOperationException {
		MessageGroupActivity hub = hub("alice", "alice123");
		MessageActivity replies = open(hub, "reply");
		// seed: the newest reply is carol's answer to question 1, the other bob's comment on post 5
		View answer = message(replies, 0);
		assertEquals("刚转岗做管理，如何和老同事相处？", text(answer, R.id.tv_object_title));
		// The object title opens what the message is about, here question 1.
		answer.findViewById(R.id.tv_object_title).performClick();
		Intent question = TestSupport.nextStarted(replies);
		assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("1", question.getStringExtra("post_id"));
		// the avatar's listener drops a click within 500 ms of the last one (of any test: the
		// clock restarts with each test, the static time of the last click stays)
		Field lastClick = NoDoubleClickListener.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		// With delay D, the last click is set to now - D - 1, a gap of D + 1 ms, just over the
		// limit, so the avatar tap is not dropped; setLong takes null because the field is static.
		lastClick.setLong(null, SystemClock.elapsedRealtime() - NoDoubleClickListener.MIN_CLICK_DELAY_TIME - 1);
		answer.findViewById(R.id.iv_icon).performClick();
		Intent sender = TestSupport.nextStarted(replies);
		assertEquals(LookHisProfileActivity.class.getName(), sender.getComponent().getClassName());
		assertEquals("3", sender.getStringExtra("uid"));
		// Row 1 is bob's comment, whose title opens post 5 in the reading screen.
		message(replies, 1).findViewById(R.id.tv_object_title).performClick();
		Intent post = TestSupport.nextStarted(replies);
		assertEquals(ReadDetialPageActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("5", post.getStringExtra("post_id"));

		// In the favorite group the first message concerns the wiki entry KPI, which its title
		// opens by name.
		MessageActivity likes = open(hub, "favorite");
		message(likes, 0).findViewById(R.id.tv_object_title).performClick();
		Intent wiki = TestSupport.nextStarted(likes);
		assertEquals(Encyclopedia_Item_Activity.class.getName(), wiki.getComponent().getClassName());
		assertEquals("KPI", wiki.getStringExtra("words_name"));
	}

	@Test
	public void anEmptyHubSaysSo() {
		MessageGroupActivity hub = hub("gina", "gina1234");
		// gina's hub shows its empty view; the text is searched among all texts under the root
		// view.
		TestSupport.waitFor("the empty text", () -> TestSupport.texts(hub.findViewById(R.id.rl_empty).getRootView()).contains("没有新消息"), 15000);
	}

	@Test
	public void aLongPressDeletesAGroup() {
		MessageGroupActivity hub = hub("bob", "bob12345");
		ListView list = (ListView) hub.findViewById(R.id.list);
		ListAdapter groups = rows(hub);
		int before = groups.getCount();
		int i = 0;
		while (!"fans".equals(((MessageBase) groups.getItem(i)).msg_type)) {
			i++;
		}
		// The long-click listener is called directly with list position i + 1, which skips the
		// header.
		list.getOnItemLongClickListener().onItemLongClick(list, null, i + 1, i + 1);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The menu dialog's first entry is the delete.
		assertEquals("删除", menu.getListView().getAdapter().getItem(0));
		shadowOf(menu).clickOnItem(0);
		// Waits on the same adapter shrinking by one, so the group leaves the shown list without a
		// reload.
		TestSupport.waitFor("the delete", () -> groups.getCount() == before - 1, 15000);
		assertFalse(hasGroup(groups, "fans"));

		// the server has dropped them: the group is gone from the hub anew
		MessageGroupActivity again = Robolectric.buildActivity(MessageGroupActivity.class).setup().get();
		ListView groupsAgain = (ListView) again.findViewById(R.id.list);
		// Ends on either an empty view, for when no groups are left, or more than two entries on
		// the header-wrapped adapter, whose count includes header and footer views.
		TestSupport.waitFor("the hub", () -> groupsAgain.getEmptyView() != null || groupsAgain.getAdapter().getCount() > 2, 15000);
		assertFalse(hasGroup(((HeaderViewListAdapter) groupsAgain.getAdapter()).getWrappedAdapter(), "fans"));
	}

	@Test
	public void aGroupRefreshesOnEveryPullAndAFailedRefreshStops() {
		MessageActivity system = open(hub("alice", "alice123"), "system");
		ListView list = (ListView) system.findViewById(R.id.list);
		// pull() returns the list's refresh header, whose visible height stays above 0 while the
		// refresh runs and drops back to 0 once it ends.
		PullRefreshListViewHeader header = TestSupport.pull(list);
		assertTrue(header.getVisiableHeight() > 0);
		// Both must hold: the header closed and the system group's 2 messages shown again.
		TestSupport.waitFor("the refresh", () -> header.getVisiableHeight() == 0 && rows(system).getCount() == 2, 15000);
		// From here on, the next pull cannot load, yet its header must still close.
		TestSupport.unreachableServer();
		TestSupport.pull(list);
		assertTrue(header.getVisiableHeight() > 0);
		TestSupport.waitFor("the failed refresh", () -> header.getVisiableHeight() == 0, 15000);
		// the rows shown still open
		message(system, 1).findViewById(R.id.rl_content).performClick();
		// Calls TestSupport.server() again, the same call every login path here begins with, after
		// the unreachable switch above.
		TestSupport.server();
	}

	/**
	 * Linear scan by msg_type over the given adapter; false when it has no rows.
	 */
	private static boolean hasGroup(ListAdapter groups, String msgType) {
		for (int i = 0; i < groups.getCount(); i++) {
			if (msgType.equals(((MessageBase) groups.getItem(i)).msg_type)) {
				return true;
			}
		}
		return false;
	}

	/** The hub anew, for the account logged in. */
	private static MessageGroupActivity reopen() {
		// Built directly, so it relies on the login made earlier in the test.
		MessageGroupActivity hub = Robolectric.buildActivity(MessageGroupActivity.class).setup().get();
		rows(hub);
		return hub;
	}
}
