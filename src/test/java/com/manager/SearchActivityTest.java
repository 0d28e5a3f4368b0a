/*
 * Robolectric tests for SearchActivity, opened either by the search icon on BottomActivity's Read
 * tab or straight from an Intent. A keyword is typed into et_search and sent with tv_search;
 * results fill three pages of a ViewPager through a FragmentsAdapter, indexed 0 for posts, 1 for
 * words and 2 for questions. Expected rows come from the same search request sent directly through
 * HttpUtils, compared page by page against each list's first row texts. Other tests cover footer
 * paging, failed loads, empty keywords, recommendations on no match, live suggestions and the
 * intents that rows start.
 */
package com.manager;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manager.adapter.FragmentsAdapter;
import com.manager.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static com.manager.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The search screen, opened from the Read tab's header: the three result pages and their paging,
 * no match, suggestions and the rows that open their items.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	/**
	 * KEYS and LISTS run parallel to the page index: page 1, for example, reads the "words" array
	 * and takes each item's words_name.
	 */
	private static final String[] KEYS = {"post_title", "words_name", "q_title"};
	private static final String[] LISTS = {"posts", "words", "questions"};
	/**
	 * Set by openFromReadTab or by TestSupport.open with an explicit Intent; every helper below
	 * reads views from it.
	 */
	private SearchActivity search;

	@Before
	public void start() {
		// Runs before each test so every test starts against the same reachable server.
		TestSupport.server();
	}

	/** Opens search from the Read tab, as the app does. */
	private void openFromReadTab() {
		// The Read fragment is found by its container id page_read; clicking iv_search starts an
		// intent that is then opened as the SearchActivity under test.
		BottomActivity bottom = Robolectric.buildActivity(BottomActivity.class).setup().get();
		bottom.getSupportFragmentManager().findFragmentById(R.id.page_read).getView().findViewById(R.id.iv_search).performClick();
		search = TestSupport.open(TestSupport.nextStarted(bottom));
	}

	private void searchFor(String keywords) {
		((EditText) search.findViewById(R.id.et_search)).setText(keywords);
		search.findViewById(R.id.tv_search).performClick();
	}

	private ViewPager pager() {
		return (ViewPager) search.findViewById(R.id.viewpager);
	}

	private View page(final int page) {
		// The adapter is only set once a search has run, and the page's fragment may not have a
		// view yet, so both are polled for up to 15000 ms.
		TestSupport.waitFor("the result pages", () -> pager().getAdapter() != null
				&& ((FragmentsAdapter) pager().getAdapter()).getItem(page).getView() != null, 15000);
		return ((FragmentsAdapter) pager().getAdapter()).getItem(page).getView();
	}

	private ListView results(int page) {
		return (ListView) page(page).findViewById(R.id.listView_searchPosts_fragment);
	}

	private ListView recommended(int page) {
		return (ListView) page(page).findViewById(R.id.list_recommend);
	}

	/** The first text of each row of the list, one a line. */
	private static String shown(ListView list) {
		// Only the first line of each row's texts is kept, which matches the single field per item
		// that serverShown takes from KEYS.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(list).getCount(); i++) {
			sb.append(TestSupport.texts(rows(list).getView(i, null, list)).split("\n")[0]).append('\n');
		}
		return sb.toString();
	}

	private void waitForRows(final ListView list, final int count) {
		TestSupport.waitFor(count + " rows", () -> rows(list).getCount() == count, 15000);
	}

	private static JSONObject server(String keywords, int p) throws Exception {
		// Adds keywords to the app's own search parameters, so the expected data is what the app
		// receives for the same page.
		HashMap<String, String> input = HttpUtils.baseUrl("search", "" + p);
		input.put("keywords", keywords);
		return new JSONObject(HttpUtils.request(HttpUtils.url(HttpUtils.HOST, input), null, null, 5000)).getJSONObject("data");
	}

	/** The server's items of one section, page 1 to last, one a line. */
	private static String serverShown(String keywords, int page, int last) throws Exception {
		// Pages 1 to last are concatenated; for page 2 with last 2 this lists the q_title of every
		// question on server page 1, then on page 2.
		StringBuilder sb = new StringBuilder();
		for (int p = 1; p <= last; p++) {
			JSONArray list = server(keywords, p).getJSONArray(LISTS[page]);
			for (int i = 0; i < list.length(); i++) {
				sb.append(list.getJSONObject(i).getString(KEYS[page])).append('\n');
			}
		}
		return sb.toString();
	}

	private void loadMore(ListView list) {
		((View) list.findViewById(R.id.tv_load_more).getParent()).performClick();
	}

	@Test
	public void aKeywordListsPostsWordsAndQuestionsTenAPageAndASecondKeywordItsOwn() throws Exception {
		openFromReadTab();
		assertEquals(0, search.getIntent().getIntExtra("Pager", -1));
		searchFor("的");
		for (int page = 0; page < 3; page++) {
			ListView list = results(page);
			waitForRows(list, 10);
			assertEquals(serverShown("的", page, 1), shown(list));
			loadMore(list);
			// After page 2 the count is capped at the section's total: with 13 words the list must
			// hold 13 rows, with 40 it must hold 20.
			waitForRows(list, Math.min(20, server("的", 1).getInt(new String[]{"post_num", "words_num", "question_num"}[page])));
			assertEquals(serverShown("的", page, 2), shown(list));
		}
		assertEquals(0, pager().getCurrentItem());

		// the second keyword's pages start again at page 1
		searchFor("？");
		// A second keyword must refill questions with page 1's ten rows and then page 2, not
		// continue from page 3.
		ListView questions = results(2);
		waitForRows(questions, 10);
		assertEquals(serverShown("？", 2, 1), shown(questions));
		loadMore(questions);
		waitForRows(questions, 20);
		assertEquals(serverShown("？", 2, 2), shown(questions));
		// The words ListView is taken before the OKR search, so the test requires the same list
		// instance to be refilled rather than replaced.
		ListView words = results(1);
		searchFor("OKR");
		waitForRows(words, 1);
		assertEquals("OKR\n", shown(words));
		assertEquals(View.GONE, ((View) recommended(1).getParent()).getVisibility());
		waitForRows(results(0), server("OKR", 1).getInt("post_num"));
		assertEquals(serverShown("OKR", 0, 1), shown(results(0)));
	}

	@Test
	public void aFailedNextPageOfWordsOrQuestionsEndsItsLoadingAndIsAskedForAgain() throws Exception {
		openFromReadTab();
		searchFor("的");
		// Only the words and questions pages, indexes 1 and 2, are run through a failed next page.
		for (int page = 1; page < 3; page++) {
			ListView list = results(page);
			waitForRows(list, 10);
			TextView footer = (TextView) list.findViewById(R.id.tv_load_more);
			TestSupport.unreachableServer();
			loadMore(list);
			// The footer text must return to its idle wording after the failure, and the next tap
			// must fetch page 2 again, so pages 1 and 2 end up shown.
			TestSupport.waitFor("the failed load", () -> "加载更多".equals(footer.getText().toString()), 15000);
			TestSupport.server();
			loadMore(list);
			String two = serverShown("的", page, 2);
			TestSupport.waitFor("pages 1 and 2", () -> two.equals(shown(list)), 15000);
		}
	}

	@Test
	public void noMatchShowsTheRecommendedItemsAndAnEmptyKeywordIsRefused() throws Exception {
		openFromReadTab();
		// A keyword of spaces only is refused with a toast, and no result pages are created.
		searchFor("  ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(pager().getAdapter());

		// the hot words before a search; a tap searches the word
		final ListView hot = (ListView) search.findViewById(R.id.lv_hot);
		TestSupport.waitFor("the hot words", () -> hot.getAdapter() != null, 15000);
		assertEquals(9, hot.getAdapter().getCount());
		// The third hot word (position 2) is expected to fill the box with OKR and run a search,
		// which yields one word row.
		hot.performItemClick(null, 2, 2);
		assertEquals("OKR", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
		waitForRows(results(1), 1);

		searchFor("没有这个词");
		String[] notices = {"以下是为您推荐的文章:", "以下是为您推荐的百科:", "以下是为您推荐的问答:"};
		String[] recommended = {"hot_posts", "hot_words", "flag_questions"};
		// For each page, the recommended list's parent must show with one row per item of the
		// matching server array, the results list must be hidden, and the list's first header must
		// carry the no-match text and that page's notice.
		for (int page = 0; page < 3; page++) {
			final ListView list = recommended(page);
			int count = server("没有这个词", 1).getJSONArray(recommended[page]).length();
			TestSupport.waitFor("the recommended items", () -> ((View) list.getParent()).getVisibility() == View.VISIBLE, 15000);
			waitForRows(list, count);
			assertEquals(View.GONE, results(page).getVisibility());
			View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
			assertEquals("没有找到\n「 没有这个词」的相关内容\n" + notices[page] + "\n", TestSupport.texts(header));
		}
	}

	@Test
	public void typingShowsSuggestionsThatOpenTheirItems() {
		openFromReadTab();
		((EditText) search.findViewById(R.id.et_search)).setText("OKR");
		final ListView suggestions = (ListView) search.findViewById(R.id.lv_suggest);
		TestSupport.waitFor("the suggestions", () -> suggestions.getVisibility() == View.VISIBLE, 15000);
		assertEquals("OKR", suggestions.getAdapter().getItem(0));
		assertEquals("用 OKR 代替 KPI 之前，你需要知道的事", suggestions.getAdapter().getItem(1));

		suggestions.performItemClick(null, 0, 0);
		Intent wiki = TestSupport.nextStarted(search);
		assertEquals("com.manage.encyclopedia.Encyclopedia_Item_Activity", wiki.getComponent().getClassName());
		assertEquals("OKR", wiki.getStringExtra("words_name"));
		assertEquals("wiki", wiki.getStringExtra("action"));
		// The suggestion's position decides the target: position 0 opens the wiki entry, position
		// 1 the post reader and position 6 the question detail, each with its own extras.
		suggestions.performItemClick(null, 1, 1);
		Intent post = TestSupport.nextStarted(search);
		assertEquals("com.manage.mine.ReadDetialPageActivity", post.getComponent().getClassName());
		assertEquals("2", post.getStringExtra("post_id"));
		int ask = 6;
		assertEquals("OKR 适合小团队吗？", suggestions.getAdapter().getItem(ask));
		suggestions.performItemClick(null, ask, ask);
		Intent question = TestSupport.nextStarted(search);
		assertEquals("com.manager.v3.activitys.QuestionDetailActivity", question.getComponent().getClassName());
		assertEquals("2", question.getStringExtra("post_id"));

		// searched, the text shows results and no suggestions
		search.findViewById(R.id.tv_search).performClick();
		waitForRows(results(1), 1);
		assertEquals(View.GONE, suggestions.getVisibility());
	}

	@Test
	public void pagerTwoLandsOnTheQuestions() {
		// Starting directly with Pager 2 must land the pager on the questions page after a search,
		// with that page titled as the questions tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		intent.putExtra("Pager", 2);
		search = TestSupport.open(intent);
		searchFor("OKR");
		waitForRows(results(2), 3);
		assertEquals(2, pager().getCurrentItem());
		assertEquals("问答", pager().getAdapter().getPageTitle(2));
	}

	@Test
	public void resultRowsOpenThePostTheWikiEntryAndTheQuestion() throws Exception {
		openFromReadTab();
		searchFor("OKR");
		JSONObject data = server("OKR", 1);
		// each list's first row is its header
		waitForRows(results(0), data.getInt("post_num"));
		results(0).performItemClick(null, 1, 1);
		Intent post = TestSupport.nextStarted(search);
		assertEquals("com.manage.mine.ReadDetialPageActivity", post.getComponent().getClassName());
		assertEquals(data.getJSONArray("posts").getJSONObject(0).getString("ID"), post.getStringExtra("post_id"));

		waitForRows(results(1), 1);
		results(1).performItemClick(null, 1, 1);
		Intent wiki = TestSupport.nextStarted(search);
		assertEquals("com.manage.encyclopedia.Encyclopedia_Item_Activity", wiki.getComponent().getClassName());
		assertEquals("OKR", wiki.getStringExtra("words_name"));

		waitForRows(results(2), data.getInt("question_num"));
		// With the header at position 0, position p opens item p − 1: position 2 here must open
		// questions[1], and position 1 on the hot posts below must open hot_posts[0].
		results(2).performItemClick(null, 2, 2);
		Intent question = TestSupport.nextStarted(search);
		assertEquals("com.manager.v3.activitys.QuestionDetailActivity", question.getComponent().getClassName());
		assertEquals(data.getJSONArray("questions").getJSONObject(1).getString("id"), question.getStringExtra("post_id"));

		searchFor("没有这个词");
		final ListView hotPosts = recommended(0);
		waitForRows(hotPosts, 5);
		hotPosts.performItemClick(null, 1, 1);
		assertEquals(server("没有这个词", 1).getJSONArray("hot_posts").getJSONObject(0).getString("ID"),
				TestSupport.nextStarted(search).getStringExtra("post_id"));
	}
}
