/*
 * Tests the reading history screen, which reads its rows from HistoryDbHelper. Opened over an
 * empty database, it shows its empty view and the no-reading text. After rows are inserted, it
 * groups them under one day header per day, shows titles as plain text, and leaves out the row
 * read five days ago. A post row under a header opens ReadDetialPageActivity with that post's id.
 */
package com.lantania.db;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lantania.R;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reading history, started directly, over the rows of history.db.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryPostActivityTest {

	/** The day daysAgo days before today, as history.db keeps it. */
	private static String day(int daysAgo) {
		// LocalDate.toString gives the ISO year-month-day form, which is what the inserts below
		// store.
		return LocalDate.now().minusDays(daysAgo).toString();
	}

	@Test
	public void showsTheReadPostsByDayAndOpensThem() {
		HistoryPostActivity empty = Robolectric.buildActivity(HistoryPostActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.null_pinglun).getVisibility());
		assertTrue(TestSupport.texts(empty.findViewById(android.R.id.content)).contains("没有阅读"));

		HistoryDbHelper db = HistoryDbHelper.getInstance(RuntimeEnvironment.getApplication());
		// Post 11 is inserted first with an old date and a title that contains markup.
		db.insert("11", "<b>今天读的</b>", "", "2024-01-01");
		// Inserting post 11 again with today's date moves it to today, but the expected output
		// still shows the first title with its tags removed, so the second title is not kept.
		db.insert("11", "标题不变", "", day(0));
		db.insert("12", "今天也读了", "", day(0));
		db.insert("13", "一天前读的", "", day(1));
		db.insert("14", "三天前读的", "", day(3));
		// The five-days-ago row does not appear in the expected text, while the three-days-ago row
		// does.
		db.insert("15", "五天前读的", "", day(5));

		HistoryPostActivity history = Robolectric.buildActivity(HistoryPostActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.listView);
		// The ListView wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter is
		// taken to count only the day and post rows.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		String texts = "";
		for (int i = 0; i < rows.getCount(); i++) {
			texts += TestSupport.texts(rows.getView(i, null, list));
		}
		// Day headers and post rows alternate as adapter rows; today's header counts both post 11
		// and post 12.
		assertEquals("今天阅读了2篇文章\n今天读的\n今天也读了\n1天前阅读了1篇文章\n一天前读的\n3天前阅读了1篇文章\n三天前读的\n", texts);

		// Row 1 is the first post under today's header, which is post 11.
		rows.getView(1, null, list).performClick();
		Intent post = TestSupport.nextStarted(history);
		assertEquals(ReadDetialPageActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("11", post.getStringExtra("post_id"));
	}
}
