/*
 * Tests the wiki entry screen, opened from the wiki home grid, from a post's wiki word, or
 * directly with a "words_name" extra. The entry helper starts the server and opens the screen, and
 * loaded waits until the title has text, which is the sign that the entry arrived. Tests read the
 * fields header and questionsAdapter directly to check the entry's parts. They check the related
 * questions shown under two list headers, related words opening further entries, the comments
 * screen opened with type "wiki", a favourite that persists when the entry is reopened, and the
 * toast shown for an unknown word.
 */
package com.manage.encyclopedia;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manage.comment.CommentActivity;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.TestSupport;
import com.manager.dao.Login_Item_Bean;
import com.manager.utils.AccountUtils;
import com.manager.v3.activitys.QuestionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The wiki entry, opened from the wiki home and from a post's wiki word, against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaItemActivityTest {

	private static Encyclopedia_Item_Activity loaded(Encyclopedia_Item_Activity entry) {
		// A non-empty title is the sign that the request finished, so every opening path waits on
		// it, with a 15000 limit.
		TestSupport.waitFor("the entry", () -> text(entry, R.id.tv_title).length() > 0, 15000);
		return entry;
	}

	private static Encyclopedia_Item_Activity entry(String words_name) {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Encyclopedia_Item_Activity.class);
		// Each call starts the server and opens a new activity, so the favourite test gets two
		// separate screens for "Excel".
		return loaded(TestSupport.open(intent.putExtra("words_name", words_name)));
	}

	private static String text(Encyclopedia_Item_Activity entry, int id) {
		return ((TextView) entry.findViewById(id)).getText().toString();
	}

	@Test
	public void anEntryFromTheWikiHomeShowsItsPartsAndItsRelatedWordsAndQuestionsOpen() {
		TestSupport.server();
		Encyclopedia_Framger home = new Encyclopedia_Framger();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		GridView popular = (GridView) home.getView().findViewById(R.id.ency_popular_grid);
		// More than one child is needed, because child 1 is clicked next.
		TestSupport.waitFor("the wiki index", () -> popular.getChildCount() > 1, 15000);
		popular.performItemClick(popular.getChildAt(1), 1, 1);
		// Opening the intent the grid actually started gives the entry the same extras the home
		// screen sent.
		Encyclopedia_Item_Activity entry = loaded(TestSupport.open(TestSupport.nextStarted(host)));

		String header = TestSupport.texts(entry.header);
		// The header starts with the name, the comment and favourite counts, the summary and the
		// related words.
		assertTrue(header, header.startsWith("KPI\n评论 1 · 收藏 0\n关键绩效指标，衡量工作成果的量化指标。\n相关词条：\nOKR\n"));
		assertTrue(header, header.contains("定义\nKey Performance Indicator。\n设定原则\nSMART："));
		assertTrue(header, header.endsWith("词条卡片\nOKR\n目标与关键成果法，一种设定和沟通目标的方法。\n"));
		// The KPI entry has three related questions.
		assertEquals(3, entry.questionsAdapter.getCount());
		ListView list = (ListView) entry.findViewById(R.id.list);
		// the related questions are the list's rows, under its two headers
		list.performItemClick(null, 2, 2);
		Intent question = TestSupport.nextStarted(entry);
		assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
		assertEquals(entry.questionsAdapter.getItem(0).id, question.getStringExtra("post_id"));
		// a row names the latest answerer, not the asker
		TextView answerer = (TextView) entry.questionsAdapter.getView(0, null, list).findViewById(R.id.tv_nickname);
		// The row's nickname field shows the latest answerer from the server's question data, not
		// the asker.
		assertEquals("Erin 张", answerer.getText().toString());

		// a related word opens that entry, with its own parts
		((ViewGroup) entry.header.findViewById(R.id.relate_words)).getChildAt(0).performClick();
		Encyclopedia_Item_Activity other = loaded(TestSupport.open(TestSupport.nextStarted(entry)));
		header = TestSupport.texts(other.header);
		assertTrue(header, header.startsWith("OKR\n评论 0 · 收藏 1\n目标与关键成果法"));
		assertTrue(header, header.contains("相关词条：\nKPI\n定义\nObjectives and Key Results。\n"));
		// The OKR header has no SMART section, so sections from KPI are not carried over to it.
		assertFalse(header, header.contains("SMART"));
	}

	@Test
	public void withTwoRelatedQuestionsTheSecondRowOpensTheSecond() {
		Encyclopedia_Item_Activity entry = entry("Excel");
		assertEquals(2, entry.questionsAdapter.getCount());
		// rows 2 and 3, under the two headers
		((ListView) entry.findViewById(R.id.list)).performItemClick(null, 3, 3);
		assertEquals(entry.questionsAdapter.getItem(1).id, TestSupport.nextStarted(entry).getStringExtra("post_id"));
	}

	@Test
	public void aPostsWikiWordOpensItsEntryWhoseCommentsOpen() {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadDetialPageActivity.class);
		ReadDetialPageActivity reader = TestSupport.open(intent.putExtra("post_id", "6"));
		ViewGroup words = (ViewGroup) reader.findViewById(R.id.ll_words);
		// The post's word links appear only after the post loads, so the test waits for at least
		// one.
		TestSupport.waitFor("the post's words", () -> words.getChildCount() > 0, 15000);
		words.getChildAt(0).performClick();
		Encyclopedia_Item_Activity entry = loaded(TestSupport.open(TestSupport.nextStarted(reader)));
		assertEquals("时间管理", text(entry, R.id.tv_title));
		assertTrue(TestSupport.texts(entry.header).contains("常见方法\n番茄工作法、四象限法、GTD。\n"));

		// Tapping the comment count opens CommentActivity with type "wiki".
		entry.findViewById(R.id.tv_comment_count).performClick();
		Intent comments = TestSupport.nextStarted(entry);
		assertEquals("wiki", comments.getStringExtra("type"));
		CommentActivity list = TestSupport.open(comments);
		TestSupport.waitFor("the comments", () -> TestSupport.texts(list.findViewById(R.id.list)).contains("番茄钟我一直在用。"), 15000);
	}

	/** The favourite request is the post reader's (tested there); the entry's own is its words favourite shown. */
	@Test
	public void aFavouriteShowsOnTheEntryAndWhenItOpensAgain() {
		Login_Item_Bean user = new Login_Item_Bean();
		// Account 4 is written before opening, so the favourite request carries a uid.
		user.ID = "4";
		AccountUtils.writeAccount(user, RuntimeEnvironment.getApplication());
		Encyclopedia_Item_Activity entry = entry("Excel");
		// Before the tap, the button shows the unfavourited label.
		assertEquals("收藏", text(entry, R.id.tv_fav));
		entry.findViewById(R.id.tv_fav).performClick();
		TestSupport.waitFor("the favourite", () -> "已收藏".equals(text(entry, R.id.tv_fav)), 15000);

		Encyclopedia_Item_Activity again = entry("Excel");
		// A new screen for the same word reads the favourite back, and the count ends in 1.
		assertEquals("已收藏", text(again, R.id.tv_fav));
		assertTrue(text(again, R.id.tv_counts).endsWith("收藏 1"));
		// tapped there, it comes off (and the server is as before)
		again.findViewById(R.id.tv_fav).performClick();
		// A tap on the reopened screen removes the favourite, and the label goes back.
		TestSupport.waitFor("the removal", () -> "收藏".equals(text(again, R.id.tv_fav)), 15000);
	}

	@Test
	public void anUnknownWordSaysSo() {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Encyclopedia_Item_Activity.class);
		TestSupport.open(intent.putExtra("words_name", "没有这个词"));
		// An unknown word produces the server's not-found toast instead of a title, so only the
		// toast is waited for.
		TestSupport.waitFor("the refusal", () -> "词条不存在".equals(ShadowToast.getTextOfLatestToast()), 15000);
	}
}
