/*
 * Runs the app's XG push receiver under Robolectric by sending it the broadcasts it listens for,
 * then checks the notification it posts and the screen that gets started. push() broadcasts a
 * message whose custom_content is JSON. clickNotification() clears old notifications, pushes,
 * reads notification 1, fires its content intent and returns the next started Intent. Both tests
 * share the application's NotificationManager, so each check cancels first so that it reads only
 * its own notification.
 */
package com.manager.xg;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.TestSupport;
import com.manager.v3.activitys.MessageGroupActivity;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes as XG hands them to the app: broadcasts that reach the receiver the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
public class MyXgBaseReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private void push(String customContent) {
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("title", "t")
				.putExtra("content", "c").putExtra("custom_content", customContent));
		TestSupport.idle(0);
	}

	/** The screen the notification of a pushed text message opens when it is clicked. */
	private Intent clickNotification(String type, String id) throws Exception {
		// Every push is read back under id 1, so without this a type that posts nothing would
		// still find the previous type's notification.
		notifications.cancelAll();
		// The expected title and text come from the type, e.g. type "post" gives title "标题 post"
		// and excerpt "摘要 post".
		push("{\"ID\":\"" + id + "\",\"type\":\"" + type + "\",\"excerpt\":\"摘要 " + type + "\",\"title\":\"标题 " + type + "\"}");
		Notification n = shadowOf(notifications).getNotification(1);
		assertEquals("标题 " + type, shadowOf(n).getContentTitle().toString());
		assertEquals("摘要 " + type, shadowOf(n).getContentText().toString());
		// Firing the PendingIntent stands in for the user's tap; the started activity is picked up
		// after idling.
		n.contentIntent.send();
		TestSupport.idle(0);
		return TestSupport.nextStarted(null);
	}

	@Test
	public void eachPushedTypeShowsANotificationThatOpensItsScreen() throws Exception {
		Intent post = clickNotification("post", "3");
		assertEquals(ReadDetialPageActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("3", post.getStringExtra("post_id"));
		Intent wiki = clickNotification("wiki", "KPI");
		assertEquals(Encyclopedia_Item_Activity.class.getName(), wiki.getComponent().getClassName());
		assertEquals("KPI", wiki.getStringExtra("words_name"));
		Intent ask = clickNotification("ask", "2");
		assertEquals(QuestionDetailActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("2", ask.getStringExtra("post_id"));
		// For "msg", only the target screen is checked, not any extra.
		assertEquals(MessageGroupActivity.class.getName(), clickNotification("msg", "0").getComponent().getClassName());
		Intent special = clickNotification("special", "2");
		assertEquals("com.manager.v3.activitys.SpecialTopicActivity", special.getComponent().getClassName());
		assertEquals("2", special.getStringExtra("post_id"));

		notifications.cancelAll();
		// "video" maps to no screen, and the check below expects no notification under id 1 for
		// it.
		push("{\"ID\":\"1\",\"type\":\"video\",\"excerpt\":\"e\",\"title\":\"t\"}");
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void aClickResultOpensThePostAndMarksItRead() {
		// In a click feedback, the post id comes from the "post" key ("4"), not from "ID" ("9").
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra("type", "clicked")
				.putExtra("custom_content", "{\"ID\":\"9\",\"post\":\"4\"}").putExtra("action_type", 0L));
		TestSupport.idle(0);
		Intent post = TestSupport.nextStarted(null);
		assertEquals(ReadDetialPageActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("4", post.getStringExtra("post_id"));
		// The post counts as read when the "have_Read" preferences hold true under its id.
		assertTrue(app.getSharedPreferences("have_Read", 0).getBoolean("4", false));
	}
}
