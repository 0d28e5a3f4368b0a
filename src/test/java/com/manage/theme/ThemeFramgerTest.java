/*
 * Hosts Theme_Framger in a bare FragmentActivity and checks its loaded state and its error state.
 * host adds the fragment and runs the transaction at once, so the fragment's view exists when it
 * returns; list reads its theme ListView. One test runs against the working server and checks the
 * three themes, a theme click and a click on a post inside a theme row; the other uses
 * TestSupport.unreachableServer() and waits for the error text.
 */
package com.manage.theme;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manager.TestSupport;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.v3.activitys.SpecialTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The themes page, hosted as ReadFragment hosts it: a support Fragment in a FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeFramgerTest {

	private static FragmentActivity host(Theme_Framger page) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// commit() only schedules the transaction; executePendingTransactions runs it now, so
		// page.getView() is not null when the test reads it.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	private static ListView list(Theme_Framger page) {
		return (ListView) page.getView().findViewById(R.id.theme_list);
	}

	@Test
	public void showsTheServersThemesAndOpensThemesAndTheirPosts() {
		TestSupport.server();
		Theme_Framger page = new Theme_Framger();
		FragmentActivity activity = host(page);
		// The themes arrive from the server after the view is made, so the test waits for all
		// three rows.
		TestSupport.waitFor("the themes", () -> list(page).getAdapter().getCount() == 3, 15000);
		String texts = TestSupport.texts(page.getView());
		assertTrue(texts, texts.contains("新人职场生存指南\n今日更新 2\n从简历到转正，新人最需要的几篇文章。"));
		assertTrue(texts, texts.contains("Android 开发者的职业路线图"));
		// getView for position 2 builds the third row apart from the list's own children, so it is
		// checked even if not laid out on screen.
		assertEquals("管理者必修课", ((TextView) list(page).getAdapter().getView(2, null, list(page)).findViewById(R.id.theme_name)).getText().toString());

		// Position 1 is the second theme, which opens SpecialTopicActivity with its id "2".
		list(page).performItemClick(list(page).getChildAt(1), 1, 1);
		Intent theme = TestSupport.nextStarted(activity);
		assertEquals(SpecialTopicActivity.class.getName(), theme.getComponent().getClassName());
		assertEquals("2", theme.getStringExtra("post_id"));

		// A theme row lists its posts as child views of theme_posts; the second theme shows two,
		// and its first opens the reader for post "3".
		LinearLayout posts = (LinearLayout) list(page).getChildAt(1).findViewById(R.id.theme_posts);
		assertEquals(2, posts.getChildCount());
		posts.getChildAt(0).performClick();
		Intent post = TestSupport.nextStarted(activity);
		assertEquals(ReadDetialPageActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("3", post.getStringExtra("post_id"));
	}

	@Test
	public void withoutTheServerSaysSo() {
		TestSupport.unreachableServer();
		Theme_Framger page = new Theme_Framger();
		host(page);
		TextView empty = (TextView) page.getView().findViewById(R.id.tv_empty);
		// With no server answering, the empty view becomes visible with the network error text.
		TestSupport.waitFor("the error", () -> empty.getVisibility() == View.VISIBLE, 15000);
		assertEquals("网络异常，请稍后重试", empty.getText().toString());
	}
}
