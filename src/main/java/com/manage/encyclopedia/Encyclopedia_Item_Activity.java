/*
 * Builds a wiki entry screen from the wiki_detail request, asking by words_name when given and by
 * id otherwise. onCreate sets up the list with two fixed headers and the click handlers; onResume
 * calls loadData, and each successful reply stores the entry in wiki, takes its id, and redraws
 * the header text, sections, related words and question rows. The bottom-bar and menu actions wait
 * until wiki is set; the font size and night mode are applied through applyTextSize and applySkin,
 * which walk the sections currently in ll_atts.
 */
package com.manage.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import com.lantania.R;
import com.manage.comment.CommentActivity;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.activitys.AbstractActivity;
import com.manager.adapter.QuestionsAdapter;
import com.manager.dao.Encyclopedia_Items_Bean;
import com.manager.dao.Encyclopedic_Items;
import com.manager.dao.NewAnswerBean;
import com.manager.dao.TheWiki;
import com.manager.dao.Wiki_Cards;
import com.manager.dao.Wiki_atts;
import com.manager.dialog.MSDialog;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.PreferenceUtil;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.SkinBuilder;
import com.ns.developer.tagview.entity.Tag;
import com.ns.developer.tagview.widget.WikiTagLinkView;

import java.util.HashMap;
import java.util.List;

/**
 * The wiki entry (extra "words_name", or "id" where no name is given): its name, counts and
 * summary, its related words (a tap opens that entry), its sections, the cards of its related
 * words and its related questions (the list's rows, under two headers). As in the post reader,
 * the bottom bar writes a comment, opens the comments and toggles the favourite; the menu shares
 * and sets the font size and night mode.
 */
public class Encyclopedia_Item_Activity extends AbstractActivity implements View.OnClickListener {
	/**
	 * id starts as the extra and is replaced by the server's id after each load.
	 */
	String words_name, id;
	/**
	 * Null until the first good reply; write, comments, favourite and menu do nothing before then.
	 */
	TheWiki wiki;
	View root, header;
	TextView tv_summary, tv_fav, tv_comment_count;
	LinearLayout ll_atts;
	QuestionsAdapter questionsAdapter;
	MSDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_detail);
		words_name = getIntent().getStringExtra("words_name");
		id = getIntent().getStringExtra("id");
		root = findViewById(R.id.ll_root);
		ListView list = (ListView) findViewById(R.id.list);
		header = getLayoutInflater().inflate(R.layout.wiki_item_header, list, false);
		tv_summary = (TextView) header.findViewById(R.id.tv_summary);
		ll_atts = (LinearLayout) header.findViewById(R.id.ll_atts);
		// Both headers are added with no data and not selectable, the entry header above the
		// related-questions label.
		list.addHeaderView(header, null, false);
		TextView label = (TextView) getLayoutInflater().inflate(R.layout.read_detail_label, list, false);
		label.setText(R.string.related_questions);
		list.addHeaderView(label, null, false);
		questionsAdapter = new QuestionsAdapter(this, 0);
		questionsAdapter.initializedSetters(list);
		tv_fav = (TextView) findViewById(R.id.tv_fav);
		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		// The loop's id is a view id and hides the field id inside the loop.
		for (int id : new int[] {R.id.iv_back, R.id.iv_more, R.id.tv_write, R.id.tv_comment_count, R.id.tv_fav}) {
			findViewById(id).setOnClickListener(this);
		}
		((WikiTagLinkView) header.findViewById(R.id.relate_words)).setOnTagSelectListener(new WikiTagLinkView.OnTagSelectListener() {
			@Override
			public void onTagSelected(Tag tag, int position) {
				// A tag carries only its text, so the new screen is opened by name with no id.
				open(tag.getText(), null);
			}
		});
		// At this point ll_atts is empty; sections added later get their colours in showAtts.
		applySkin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from a comment or a login shows the counts as they are now.
		loadData();
	}

	void loadData() {
		HashMap<String, String> input = HttpUtils.baseUrl("wiki_detail");
		// A non-empty words_name wins; id is sent only without one.
		if (!TextUtils.isEmpty(words_name)) {
			input.put("words_name", words_name);
		} else {
			input.put("id", id);
		}
		String uid = AccountUtils.getUserId(this);
		if (!TextUtils.isEmpty(uid)) {
			input.put("uid", uid);
		}
		HttpUtils.get(this, HttpUtils.getUrl(input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				Encyclopedic_Items bean = null;
				try {
					bean = ParseJsonUtils.parseByGson(response, Encyclopedic_Items.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Here isError is compared as the string "0"; anything else, or a missing bean or
				// data, shows a toast and keeps the screen as it was.
				if (bean == null || !"0".equals(bean.getIsError()) || bean.getData() == null) {
					AvToast.makeText(Encyclopedia_Item_Activity.this, bean == null ? getString(R.string.network_error) : bean.getErrorMsg());
					return;
				}
				Encyclopedia_Items_Bean data = bean.getData();
				wiki = data.getTheWiki();
				// Taking the server's id lets an entry opened by name use it for writing, comments
				// and favourite.
				id = wiki.getId();
				showWiki();
				showAtts(data.getWiki_atts());
				showCards(data.getWiki_cards());
				// true replaces the old question rows, so each resume does not add them twice.
				questionsAdapter.addHolders(data.relate_questions, true);
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				AvToast.makeText(Encyclopedia_Item_Activity.this, getString(R.string.network_error));
			}
		});
	}

	void showWiki() {
		((TextView) header.findViewById(R.id.tv_title)).setText(wiki.getWords_name());
		((TextView) header.findViewById(R.id.tv_counts)).setText(getString(R.string.wiki_counts, wiki.comment_count, wiki.getFav_count()));
		tv_summary.setText(wiki.getSummary());
		// The bottom bar shows the same comment count as the header's counts line.
		tv_comment_count.setText(getString(R.string.comment_count_title, wiki.comment_count));
		tv_fav.setText(wiki.getHas_fav() == 1 ? R.string.faved : R.string.fav);
	}

	/** The sections, each a title and its text, in the menu's font size. */
	void showAtts(List<Wiki_atts> atts) {
		// Cleared first because every resume rebuilds the sections.
		ll_atts.removeAllViews();
		for (int i = 0; atts != null && i < atts.size(); i++) {
			View section = getLayoutInflater().inflate(R.layout.wiki_item_section, ll_atts, false);
			TextView title = (TextView) section.findViewById(R.id.tv_section_title);
			title.setText(atts.get(i).getWords_title());
			SkinBuilder.setTitleColor(title);
			TextView content = (TextView) section.findViewById(R.id.tv_section_content);
			content.setText(atts.get(i).getWords_content());
			SkinBuilder.setContent(content);
			ll_atts.addView(section);
		}
		// The size comes from detialSize, 2 when unset, and is applied after the loop since
		// applyTextSize walks the views just added.
		applyTextSize(PreferenceUtil.getInstance(this).getInt("detialSize", 2));
	}

	/** The related words: as links under the summary, and as cards with their summaries. */
	void showCards(List<Wiki_Cards> cards) {
		WikiTagLinkView links = (WikiTagLinkView) header.findViewById(R.id.relate_words);
		links.removeAll();
		LinearLayout ll_words = (LinearLayout) header.findViewById(R.id.ll_words);
		ll_words.removeAllViews();
		for (int i = 0; cards != null && i < cards.size(); i++) {
			final Wiki_Cards word = cards.get(i);
			// The tag is numbered by its place i in cards.
			links.add(new Tag(i, word.getWords_name()));
			View card = getLayoutInflater().inflate(R.layout.read_detail_word, ll_words, false);
			((TextView) card.findViewById(R.id.tv_word)).setText(word.getWords_name());
			((TextView) card.findViewById(R.id.tv_summary)).setText(word.getSummary());
			card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(word.getWords_name(), word.getId());
				}
			});
			ll_words.addView(card);
		}
		// Tags are drawn once, after all are added.
		links.drawTags();
		// The links block and the cards block are shown or hidden together: hidden when cards is
		// null or empty.
		int shown = ll_words.getChildCount() > 0 ? View.VISIBLE : View.GONE;
		header.findViewById(R.id.ll_relate).setVisibility(shown);
		header.findViewById(R.id.ll_cards).setVisibility(shown);
	}

	void open(String name, String wordId) {
		Intent intent = new Intent(this, Encyclopedia_Item_Activity.class);
		intent.putExtra("words_name", name);
		intent.putExtra("id", wordId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_more:
			showDialog();
			break;
		case R.id.tv_write:
			// Writing needs a login; once logged in it also waits for the entry to load.
			if (!AccountUtils.isLogin(this)) {
				AccountUtils.toLoginActivity(this);
			} else if (wiki != null) {
				IntentUtils.toNewAnswerActivity(this, new NewAnswerBean("wiki", "", id, ""));
			}
			break;
		case R.id.tv_comment_count:
			if (wiki != null) {
				Intent intent = new Intent(this, CommentActivity.class);
				intent.putExtra("type", "wiki");
				intent.putExtra("object_id", id);
				startActivity(intent);
			}
			break;
		case R.id.tv_fav:
			if (!AccountUtils.isLogin(this)) {
				AccountUtils.toLoginActivity(this);
			} else if (wiki != null) {
				// With has_fav 1 the call passes false, asking to remove the favourite; any other
				// value asks to add it. The callback stores the new state and count and redraws
				// the header.
				ReadDetialPageActivity.favourite(this, "words", id, wiki.getHas_fav() != 1, new ReadDetialPageActivity.Favoured() {
					@Override
					public void favoured(boolean add, String favNum) {
						wiki.setHas_fav(add ? 1 : 0);
						wiki.setFav_count(favNum);
						showWiki();
					}
				});
			}
			break;
		}
	}

	void showDialog() {
		if (wiki != null) {
			// The dialog from the last call is passed back in and the returned one kept.
			mDialog = ReadDetialPageActivity.showMenu(this, mDialog, wiki.getWords_name(), wiki.getSummary(),
					wiki.getSmallthumbnail(), wiki.getWiki_permalink(), new MSDialog.OnShareDataChanged() {
						@Override
						public void onTextChanged(int size) {
							applyTextSize(size);
						}

						@Override
						public void onNightModeChanged(boolean isNight) {
							applySkin();
						}
					});
		}
	}

	void applyTextSize(int size) {
		// Only the summary and section texts change size; titles keep theirs.
		ReadDetialPageActivity.setTextSize(tv_summary, size);
		for (int i = 0; i < ll_atts.getChildCount(); i++) {
			ReadDetialPageActivity.setTextSize((TextView) ll_atts.getChildAt(i).findViewById(R.id.tv_section_content), size);
		}
	}

	void applySkin() {
		SkinBuilder.setBackGround(root);
		SkinBuilder.setTitleBarBgColor(findViewById(R.id.rl_top));
		SkinBuilder.setCardViewBg(findViewById(R.id.ll_bottom));
		SkinBuilder.setTitleColor((TextView) header.findViewById(R.id.tv_title));
		SkinBuilder.setContent(tv_summary);
		// Colours only the sections present now; the question rows are redrawn through the
		// adapter.
		for (int i = 0; i < ll_atts.getChildCount(); i++) {
			SkinBuilder.setTitleColor((TextView) ll_atts.getChildAt(i).findViewById(R.id.tv_section_title));
			SkinBuilder.setContent((TextView) ll_atts.getChildAt(i).findViewById(R.id.tv_section_content));
		}
		questionsAdapter.notifyDataSetChanged();
	}

}
