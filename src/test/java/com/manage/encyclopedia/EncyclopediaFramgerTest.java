/*
 * Tests the wiki home fragment, hosted the way ReadFragment hosts it, against the server from
 * TestSupport.server(). It loads a grid of popular words and a list of hot entry cards, and each
 * card carries its own grid of related words. Tapping a related word, a popular word or a card
 * starts Encyclopedia_Item_Activity with "words_name" set. Opening a card turns its name grey,
 * while unopened cards keep the link colour. When the server cannot be reached, an error text is
 * shown and the content is hidden.
 */
package com.manage.encyclopedia;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manager.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wiki home, hosted as ReadFragment hosts it: a support Fragment in a FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaFramgerTest {

	private static FragmentActivity host(Encyclopedia_Framger page) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// Running pending transactions makes page.getView() available to the lookups right after
		// host returns.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	private static ListView hot(Encyclopedia_Framger page) {
		return (ListView) page.getView().findViewById(R.id.ency_list);
	}

	private static GridView popular(Encyclopedia_Framger page) {
		return (GridView) page.getView().findViewById(R.id.ency_popular_grid);
	}

	@Test
	public void showsTheServersWikiEntriesAndOpensThem() {
		TestSupport.server();
		Encyclopedia_Framger page = new Encyclopedia_Framger();
		FragmentActivity activity = host(page);
		// The wait is on laid-out child views, not only adapter data, because the card is then
		// read with getChildAt(0).
		TestSupport.waitFor("the wiki index", () -> hot(page).getChildCount() > 0, 15000);
		assertEquals(6, popular(page).getAdapter().getCount());
		assertEquals(7, hot(page).getAdapter().getCount());
		String texts = TestSupport.texts(popular(page));
		assertTrue(texts, texts.startsWith("时间管理\nKPI\nOKR\n领导力\nPython\nAndroid"));
		// Child 0 is the first hot card, the time-management entry whose related words end the
		// checked text.
		View card = hot(page).getChildAt(0);
		texts = TestSupport.texts(card);
		assertTrue(texts, texts.startsWith("时间管理\n"));
		assertTrue(texts, texts.endsWith("相关词条：\nOKR\n职业规划\n"));

		// a related word opens its entry
		((ViewGroup) card.findViewById(R.id.ency_grid)).getChildAt(1).performClick();
		assertEquals("职业规划", TestSupport.nextStarted(activity).getStringExtra("words_name"));

		// a popular word opens its entry
		popular(page).performItemClick(popular(page).getChildAt(1), 1, 1);
		Intent entry = TestSupport.nextStarted(activity);
		assertEquals(Encyclopedia_Item_Activity.class.getName(), entry.getComponent().getClassName());
		assertEquals("KPI", entry.getStringExtra("words_name"));
		assertEquals("2", entry.getStringExtra("id"));

		// an opened card's name turns grey, the others keep the link colour
		TextView name = (TextView) card.findViewById(R.id.ency_popular_tv1);
		// Before its card is opened, the name does not use the grey colour.
		assertNotEquals(Color.parseColor("#999999"), name.getCurrentTextColor());
		hot(page).performItemClick(card, 0, 0);
		assertEquals("时间管理", TestSupport.nextStarted(activity).getStringExtra("words_name"));
		// Idling lets the list redraw after the click, and child 0 is looked up again because the
		// row may have been rebound.
		TestSupport.idle(100);
		name = (TextView) hot(page).getChildAt(0).findViewById(R.id.ency_popular_tv1);
		assertEquals(Color.parseColor("#999999"), name.getCurrentTextColor());
		// Passing null to getView builds a fresh row for position 2, so its colour reflects the
		// stored state of an entry that was never opened.
		TextView other = (TextView) hot(page).getAdapter().getView(2, null, hot(page)).findViewById(R.id.ency_popular_tv1);
		assertEquals(activity.getResources().getColor(R.color.link_color), other.getCurrentTextColor());
	}

	@Test
	public void withoutTheServerSaysSo() {
		TestSupport.unreachableServer();
		Encyclopedia_Framger page = new Encyclopedia_Framger();
		host(page);
		TextView empty = (TextView) page.getView().findViewById(R.id.tv_empty);
		// The error view appears only after the request fails, so the test waits for it, with a
		// 15000 limit.
		TestSupport.waitFor("the error", () -> empty.getVisibility() == View.VISIBLE, 15000);
		assertEquals("网络异常，请稍后重试", empty.getText().toString());
		assertEquals(View.GONE, page.getView().findViewById(R.id.ll_ency).getVisibility());
	}
}
