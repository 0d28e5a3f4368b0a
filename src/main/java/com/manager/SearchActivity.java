/*
 * Runs one search screen through three states: the hot-word list shown on open, a suggestion list
 * while typing, and a three-page result pager after the first search. A tap on the search button
 * or on a hot word runs search, which records keywords, hides the suggestions and sends the
 * request. Its reply goes to show, which builds the pager and its fragments once and later feeds
 * them new data. keywords is shared between search and afterTextChanged, so suggestions for the
 * text just searched are not shown again.
 */
package com.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip2;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manager.activitys.AbstractActivity;
import com.manager.adapter.FragmentsAdapter;
import com.manager.dao.Hot_Search;
import com.manager.dao.Hot_Search_Data_Bean;
import com.manager.dao.PinYin_Search_Data_Bean;
import com.manager.dao.Pinyin_Search;
import com.manager.dao.Seek_Bean;
import com.manager.dao.Seek_Posts_Bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.Main_Return;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The search screen (extra "Pager": the page shown first, 0 posts, 1 wiki words, 2 questions).
 * Before a search it offers the hot words (hot_search); typing shows suggestions (pinyin_search)
 * that open their item. A search (search: keywords, p) fills the three pages, which load their
 * further pages of 10 themselves.
 */
public class SearchActivity extends AbstractActivity implements View.OnClickListener, TextWatcher {
	private EditText et_search;
	private View ll_hot;
	private View ll_result;
	private ListView lv_suggest;
	/**
	 * Held so that the suggestion list's click handler can map a row position back to its item; it
	 * is replaced by each suggestion reply that is accepted.
	 */
	private List<PinYin_Search_Data_Bean> suggestions;
	private SearchPostsFragment postsFragment;
	private SearchWords_Fragmet wordsFragment;
	private SearchQuestionFragment questionFragment;
	/** The keywords of the last search. */
	private String keywords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		et_search = (EditText) findViewById(R.id.et_search);
		ll_hot = findViewById(R.id.ll_hot);
		ll_result = findViewById(R.id.ll_result);
		lv_suggest = (ListView) findViewById(R.id.lv_suggest);
		findViewById(R.id.iv_button_back).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		et_search.addTextChangedListener(this);
		lv_suggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// suggestions is the list whose titles were last given to lv_suggest's adapter, so
				// position indexes it directly.
				open(suggestions.get(position));
			}
		});
		loadHotWords();
	}

	@Override
	public void onClick(View v) {
		// Only back and tv_search are registered with this listener, so any other click is the
		// search button.
		if (v.getId() == R.id.iv_button_back) {
			finish();
		} else {
			search();
		}
	}

	/** The hot words; a tap searches the word. */
	private void loadHotWords() {
		HttpUtils.get(this, HttpUtils.url(HttpUtils.HOST, HttpUtils.baseUrl("hot_search")), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				Hot_Search hot = ParseJsonUtils.parseByGson(response, Hot_Search.class);
				if (hot.getData() == null) {
					return;
				}
				// Titles are copied into a final list so the click listener can read the tapped
				// word.
				final List<String> words = new ArrayList<String>();
				for (Hot_Search_Data_Bean bean : hot.getData()) {
					words.add(bean.title);
				}
				ListView lv_hot = (ListView) findViewById(R.id.lv_hot);
				lv_hot.setAdapter(new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, words));
				lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// setText fires afterTextChanged. That suggestion reply is then dropped,
						// because search has already set keywords to the same text.
						et_search.setText(words.get(position));
						search();
					}
				});
			}
		}, null);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** The suggestions for the text typed, shown while it stays in the box and is not yet searched. */
	@Override
	public void afterTextChanged(Editable s) {
		final String key = s.toString().trim();
		// An empty box hides the suggestions without sending a request.
		if (TextUtils.isEmpty(key)) {
			lv_suggest.setVisibility(View.GONE);
			return;
		}
		HashMap<String, String> input = HttpUtils.baseUrl("pinyin_search");
		input.put("keywords", key);
		HttpUtils.get(this, HttpUtils.url(HttpUtils.HOST, input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				Pinyin_Search bean = ParseJsonUtils.parseByGson(response, Pinyin_Search.class);
				// Stale replies are dropped when their text was searched since, or when the box no
				// longer holds it. For example, typing "ab" then "abc" sends two requests, and if
				// the "ab" reply comes last it is still dropped.
				if (bean.getData() == null || key.equals(keywords) || !key.equals(et_search.getText().toString().trim())) {
					return;
				}
				suggestions = bean.getData();
				List<String> titles = new ArrayList<String>();
				for (PinYin_Search_Data_Bean item : suggestions) {
					titles.add(item.getTitle());
				}
				lv_suggest.setAdapter(new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, titles));
				// An empty reply hides the list instead of showing it blank.
				lv_suggest.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
			}
		}, null);
	}

	/** A suggestion opens its wiki entry (by name), post or question. */
	private void open(PinYin_Search_Data_Bean item) {
		Class<?> screen = Main_Return.getClass(item.getType());
		Intent intent = new Intent(this, screen);
		// Wiki entries are opened by name with action "wiki"; other types get the item's object id
		// as "post_id".
		if (screen == Encyclopedia_Item_Activity.class) {
			intent.putExtra("words_name", item.getTitle());
			intent.putExtra("action", "wiki");
		} else {
			intent.putExtra("post_id", item.getObject_id());
		}
		startActivity(intent);
	}

	private void search() {
		final String key = et_search.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			AvToast.makeText(this, "请输入搜索内容");
			return;
		}
		// Set before the request so that suggestion replies for this text that arrive later are
		// dropped.
		keywords = key;
		lv_suggest.setVisibility(View.GONE);
		HashMap<String, String> input = HttpUtils.baseUrl("search", "1");
		input.put("keywords", key);
		HttpUtils.get(this, HttpUtils.url(HttpUtils.HOST, input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				Seek_Bean bean = ParseJsonUtils.parseByGson(response, Seek_Bean.class);
				if (bean.getIsError() != 0 || bean.getData() == null) {
					AvToast.makeText(SearchActivity.this, bean.getErrorMsg());
				} else {
					// key is the trimmed text captured when the search started, not whatever the
					// box holds when the reply arrives.
					show(key, bean.getData());
				}
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				AvToast.makeText(SearchActivity.this, "网络超时");
			}
		});
	}

	/**
	 * Splits a search's reply into the three pages: built with it on the first search (on the
	 * page "Pager" names), given it through setDatas / sendMsg after.
	 */
	private void show(String key, Seek_Posts_Bean data) {
		ll_hot.setVisibility(View.GONE);
		ll_result.setVisibility(View.VISIBLE);
		// postsFragment being null marks that no pager exists yet; all three fragments are created
		// together here.
		if (postsFragment == null) {
			postsFragment = new SearchPostsFragment();
			wordsFragment = new SearchWords_Fragmet();
			wordsFragment.setArguments(args("mSeekWordsList", data.words, "hot_words", data.hot_words, data.words_num, key));
			questionFragment = new SearchQuestionFragment();
			questionFragment.setArguments(args("mSeekQuestionsList", data.questions, "hot_questions", data.flag_questions,
					data.question_num, key));
			ArrayList<Fragment> fragments = new ArrayList<Fragment>();
			fragments.add(postsFragment);
			fragments.add(wordsFragment);
			fragments.add(questionFragment);
			ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
			// A limit of 2 keeps all three page fragments loaded, so the ones off screen also get
			// setDatas and sendMsg.
			viewpager.setOffscreenPageLimit(2);
			viewpager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments, new String[]{"文章", "百科", "问答"}));
			// The launching intent's "Pager" picks the first page shown, 0 when absent; this runs
			// only on the first search.
			viewpager.setCurrentItem(getIntent().getIntExtra("Pager", 0));
			PagerSlidingTabStrip2 tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
			tabs.setViewPager(viewpager);
			tabs.setPagerTitleStyle();
		} else {
			wordsFragment.setDatas(data.words, data.hot_words, data.words_num, key);
			questionFragment.setDatas(data.questions, data.flag_questions, data.question_num, key);
		}
		// The posts page gets its data by fields and sendMsg on every search, the first included,
		// rather than through arguments.
		postsFragment.keywords = key;
		postsFragment.totalNum = data.post_num;
		postsFragment.sendMsg(data.posts, data.hot_posts);
	}

	/**
	 * Packs one page's items and hot items under the given keys, plus the total count as "num" and
	 * the search text as "key".
	 */
	private static Bundle args(String listKey, ArrayList<? extends Parcelable> list, String hotKey,
			ArrayList<? extends Parcelable> hots, int num, String key) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(listKey, list);
		bundle.putParcelableArrayList(hotKey, hots);
		bundle.putInt("num", num);
		bundle.putString("key", key);
		return bundle;
	}
}
