/*
 * Shows one post and what goes with it in a ListView. The post body sits in a header view, a
 * "related questions" label is a second header, the question rows are the list's own items, and a
 * footer holds the related posts and hot comments. onCreate builds these, wires the clicks,
 * applies the saved font size and skin, and calls loadData. loadData stores post and fills the
 * header, the questions, the word cards and the related posts. onResume refetches the first
 * comment page to update the hot comments and the count. post is null until post_detail succeeds,
 * so the code that needs it checks for that. favourite, showMenu and setTextSize are static so
 * another reading screen can use them.
 */
package com.manage.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lantania.R;
import com.lantania.db.HistoryDbHelper;
import com.lantania.utils.Utils;
import com.manage.comment.CommentActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manager.activitys.AbstractActivity;
import com.manager.adapter.Hot_comments_Adapter;
import com.manager.adapter.QuestionsAdapter;
import com.manager.adapter.RelationPostAdapter;
import com.manager.beans.AvatarNickNameBean;
import com.manager.dao.Collect_Bean;
import com.manager.dao.Main_Model_List;
import com.manager.dao.NewAnswerBean;
import com.manager.dao.ReadDetailBaseBean;
import com.manager.dao.ReadDetailData_post_words_card_Bean;
import com.manager.dao.ReadDetailData_relate_posts_Bean;
import com.manager.dao.ReadDetailPageBean;
import com.manager.dao.Window_Commen_Bean;
import com.manager.dialog.MSDialog;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.PreferenceUtil;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.SkinBuilder;
import com.manager.view.AvaterNickNameDateView;
import com.manager.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The post reader (extra "post_id"): the post (post_detail) with its author, counts and body, whose
 * pictures open the picture viewer, and which goes into the reading history; its wiki words, related questions (the list's rows, under two
 * headers), related posts and most liked comments. The bottom bar writes a comment, opens the
 * comments and toggles the favourite; the menu shares and sets the font size and night mode.
 */
public class ReadDetialPageActivity extends AbstractActivity implements View.OnClickListener {
	/** Body text sizes in sp for the font sizes 1 (small) to 4 (larger). */
	private static final int[] TEXT_SIZES = {14, 16, 18, 20};

	/**
	 * From the launching intent and used by every request here. A row of the favourites list
	 * supplies it.
	 */
	String post_id;
	/**
	 * Null until post_detail succeeds; until then the favourite button and the menu do nothing.
	 */
	ReadDetailPageBean post;
	View root, header;
	ListView list;
	TextView tv_content, tv_fav, tv_comment_count;
	QuestionsAdapter questionsAdapter;
	RelationPostAdapter postsAdapter;
	MyListView lv_hot;
	MSDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_detail);
		post_id = getIntent().getStringExtra("post_id");
		root = findViewById(R.id.ll_root);
		list = (ListView) findViewById(R.id.list);
		// Inflated against list without attaching, so it gets list layout params and is added only
		// by addHeaderView.
		header = getLayoutInflater().inflate(R.layout.read_detail_header, list, false);
		tv_content = (TextView) header.findViewById(R.id.tv_content);
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		// false makes the header unselectable, so taps on it are not list item clicks. With the
		// label, the question rows start at list position 2.
		list.addHeaderView(header, null, false);
		TextView label = (TextView) getLayoutInflater().inflate(R.layout.read_detail_label, list, false);
		label.setText(R.string.related_questions);
		list.addHeaderView(label, null, false);
		View footer = getLayoutInflater().inflate(R.layout.read_detail_footer, list, false);
		list.addFooterView(footer, null, false);
		questionsAdapter = new QuestionsAdapter(this, 0);
		// The question rows are the items of list itself, below the two headers and above the
		// footer.
		questionsAdapter.initializedSetters(list);
		postsAdapter = new RelationPostAdapter(this, 0, false);
		postsAdapter.initializedSetters((MyListView) footer.findViewById(R.id.lv_posts));
		lv_hot = (MyListView) footer.findViewById(R.id.lv_hot);
		tv_fav = (TextView) findViewById(R.id.tv_fav);
		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		for (int id : new int[] {R.id.iv_back, R.id.iv_more, R.id.tv_write, R.id.tv_comment_count, R.id.tv_fav}) {
			findViewById(id).setOnClickListener(this);
		}
		footer.findViewById(R.id.tv_all_comments).setOnClickListener(this);
		// The saved size defaults to 2, which is 16sp by TEXT_SIZES.
		applyTextSize(PreferenceUtil.getInstance(this).getInt("detialSize", 2));
		applySkin();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the comments or the comment box shows the comments and their count as they are now.
		loadHotComments();
	}

	void loadData() {
		HashMap<String, String> input = HttpUtils.baseUrl("post_detail");
		input.put("post_id", post_id);
		String uid = AccountUtils.getUserId(this);
		// uid is sent only when someone is logged in; otherwise the request carries just post_id.
		if (!TextUtils.isEmpty(uid)) {
			input.put("uid", uid);
		}
		HttpUtils.get(this, HttpUtils.getUrl(input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				ReadDetailBaseBean bean = null;
				try {
					// A parse exception leaves bean null, which then shows the network error text.
					bean = ParseJsonUtils.parseByGson(response, ReadDetailBaseBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bean == null || bean.getIsError() != 0 || bean.getData() == null) {
					// A null bean shows the network error. An error answer, or one without data,
					// shows the server's message.
					AvToast.makeText(ReadDetialPageActivity.this, bean == null ? getString(R.string.network_error) : bean.getErrorMsg());
					return;
				}
				post = bean.getData().getThePost();
				// true sets the body and writes the history once; later calls pass false.
				showPost(true);
				if (bean.getData().relate_questions != null) {
					questionsAdapter.addHolders(bean.getData().relate_questions, true);
				}
				showWords(bean.getData().getPost_words_card());
				showRelatedPosts(bean.getData().getRelate_posts());
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				AvToast.makeText(ReadDetialPageActivity.this, getString(R.string.network_error));
			}
		});
	}

	/** The most liked comments and the comment count: page 1 of the comment list. */
	void loadHotComments() {
		HashMap<String, String> input = HttpUtils.baseUrl("comment_list", "1");
		input.put("type", "post");
		input.put("object_id", post_id);
		HttpUtils.get(this, HttpUtils.getUrl(input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				try {
					Window_Commen_Bean bean = ParseJsonUtils.parseByGson(response, Window_Commen_Bean.class);
					// A null bean throws inside the try and the catch drops it, so nothing changes
					// on screen.
					if (bean.getIsError() == 0 && bean.getData().hot_comments != null) {
						lv_hot.setAdapter(new Hot_comments_Adapter(ReadDetialPageActivity.this, bean.getData().hot_comments));
					}
					// On first open, onResume runs before post_detail returns, so post is null and
					// only the hot comments update. The count then comes from post_detail.
					if (bean.getIsError() == 0 && post != null) {
						post.setComment_count(String.valueOf(bean.getData().comment_count));
						// false redraws the header texts without parsing the body or writing
						// history again.
						showPost(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	void showPost(boolean first) {
		((TextView) header.findViewById(R.id.tv_title)).setText(post.getPost_title());
		((AvaterNickNameDateView) header.findViewById(R.id.avatar)).setData(new AvatarNickNameBean(post.user_avatar,
				post.getPost_author(), post.getAuthor_name(), post.getPost_date(), post.user_identity));
		((TextView) header.findViewById(R.id.tv_counts)).setText(getString(R.string.reader_counts, post.getHits_count(),
				post.getComment_count(), post.getFav_count()));
		tv_comment_count.setText(getString(R.string.comment_count_title, post.getComment_count()));
		// has_fav 1 shows the "faved" text; any other value shows "fav".
		tv_fav.setText(post.getHas_fav() == 1 ? R.string.faved : R.string.fav);
		if (first) {
			tv_content.setText(body(post.getPost_content()));
			// the reading history (HistoryPostActivity) keeps the post under today
			HistoryDbHelper.getInstance(this).insert(post.getID(), post.getPost_title(), post.getPost_thumbnail(), Utils.getToday());
		}
	}

	/**
	 * The body's HTML. Each picture shows once loaded (the default picture until then) and opens
	 * the picture viewer on itself, with all the post's pictures to swipe through.
	 */
	CharSequence body(String html) {
		// A null body is parsed as empty text. The getter is called for each img tag while
		// parsing.
		Spanned spanned = Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				return picture(source);
			}
		}, null);
		// The builder copy allows click spans to be added over the parsed text.
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
		ImageSpan[] pictures = ssb.getSpans(0, ssb.length(), ImageSpan.class);
		final ArrayList<String> urls = new ArrayList<String>();
		// All sources are gathered before any click span, so each click passes the whole list in
		// body order.
		for (ImageSpan picture : pictures) {
			urls.add(picture.getSource());
		}
		for (final ImageSpan picture : pictures) {
			// Taps on these spans reach onClick because onCreate gave tv_content a
			// LinkMovementMethod.
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(ReadDetialPageActivity.this, ShowPicActivity.class);
					intent.putExtra("imgUrls", urls);
					intent.putExtra("url", picture.getSource());
					intent.putExtra("isShowTag", true);
					startActivity(intent);
				}
			}, ssb.getSpanStart(picture), ssb.getSpanEnd(picture), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	Drawable picture(String source) {
		final LevelListDrawable drawable = new LevelListDrawable();
		// Screen width less 32dp, and never below 1. At 1080 px and density 3: 1080 - 96 = 984, so
		// the placeholder is 984 by 492.
		final int width = Math.max(1, SkinBuilder.width - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
				getResources().getDisplayMetrics()));
		// Level 0 holds the default picture shown until the bitmap arrives.
		drawable.addLevel(0, 0, getResources().getDrawable(R.drawable.defalult_news_item));
		drawable.setBounds(0, 0, width, width / 2);
		ImageLoaderUtils.loadImageByURL(source, null, this, new ImageLoaderUtils.BitmapListener() {
			@Override
			public void OnComplete(Bitmap bitmap) {
				if (bitmap != null) {
					// Level 1 holds the bitmap at the same width, keeping its shape. A 600 by 400
					// bitmap gives 984 * 400 / 600 = 656 px high.
					drawable.addLevel(1, 1, new BitmapDrawable(getResources(), bitmap));
					drawable.setLevel(1);
					drawable.setBounds(0, 0, width, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
					// Setting the same text again lays out the text anew, so the new drawable
					// bounds take effect.
					tv_content.setText(tv_content.getText());
				}
			}
		});
		return drawable;
	}

	void showWords(java.util.List<ReadDetailData_post_words_card_Bean> words) {
		LinearLayout ll_words = (LinearLayout) header.findViewById(R.id.ll_words);
		// Old cards are removed first, so a null list leaves no cards.
		ll_words.removeAllViews();
		if (words == null) {
			return;
		}
		for (final ReadDetailData_post_words_card_Bean word : words) {
			View card = getLayoutInflater().inflate(R.layout.read_detail_word, ll_words, false);
			((TextView) card.findViewById(R.id.tv_word)).setText(word.getWords_name());
			((TextView) card.findViewById(R.id.tv_summary)).setText(word.getSummary());
			card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ReadDetialPageActivity.this, Encyclopedia_Item_Activity.class);
					intent.putExtra("words_name", word.getWords_name());
					intent.putExtra("id", word.getId());
					startActivity(intent);
				}
			});
			ll_words.addView(card);
		}
		// Runs again so the new cards get the current skin.
		applySkin();
	}

	void showRelatedPosts(java.util.List<Main_Model_List> posts) {
		// Copies five fields of each post into the bean type the related posts adapter takes. A
		// null list gives an empty one.
		ArrayList<ReadDetailData_relate_posts_Bean> related = new ArrayList<ReadDetailData_relate_posts_Bean>();
		if (posts != null) {
			for (Main_Model_List p : posts) {
				ReadDetailData_relate_posts_Bean r = new ReadDetailData_relate_posts_Bean();
				r.setID(p.getID());
				r.setPost_title(p.getPost_title());
				r.setPost_excerpt(p.getPost_excerpt());
				r.setPost_thumbnail(p.getPost_thumbnail());
				r.setHits_count(p.getHits_count());
				related.add(r);
			}
		}
		postsAdapter.addHolders(related, true);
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
			// Writing needs a login; without one, the login screen opens instead.
			if (!AccountUtils.isLogin(this)) {
				AccountUtils.toLoginActivity(this);
			} else {
				IntentUtils.toNewAnswerActivity(this, new NewAnswerBean("post", "", post_id, ""));
			}
			break;
		case R.id.tv_comment_count:
		// Both the count in the bottom bar and the footer's button open the full comment list.
		case R.id.tv_all_comments:
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("type", "post");
			intent.putExtra("object_id", post_id);
			startActivity(intent);
			break;
		case R.id.tv_fav:
			if (!AccountUtils.isLogin(this)) {
				AccountUtils.toLoginActivity(this);
			} else if (post != null) {
				// Adds when the post is not yet a favourite (has_fav not 1) and removes when it
				// is.
				favourite(this, "post", post_id, post.getHas_fav() != 1, new Favoured() {
					@Override
					public void favoured(boolean add, String favNum) {
						// The local post takes the server's favourite count, then the header
						// redraws.
						post.setHas_fav(add ? 1 : 0);
						post.setFav_count(favNum);
						showPost(false);
					}
				});
			}
			break;
		}
	}

	/** Told that an item's favourite changed: added or not, and the item's favourite count now. */
	public interface Favoured {
		void favoured(boolean add, String favNum);
	}

	/**
	 * Adds (or removes) an item (type "post" or "words") to the user's favourites; done hears the
	 * change. The post reader and the wiki entry share it.
	 */
	public static void favourite(final Activity activity, String type, String objectId, final boolean add, final Favoured done) {
		// add chooses between fav_add and fav_del; the rest of the request is the same.
		HashMap<String, String> input = HttpUtils.baseUrl(add ? "fav_add" : "fav_del");
		input.put("uid", AccountUtils.getUserId(activity));
		input.put("type", type);
		input.put("object_id", objectId);
		HttpUtils.get(activity, HttpUtils.getUrl(input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				Collect_Bean bean = ParseJsonUtils.parseByGson(response, Collect_Bean.class);
				if (bean == null || bean.getIsError() != 0) {
					AvToast.makeText(activity, bean == null ? activity.getString(R.string.network_error) : bean.getErrorMsg());
					return;
				}
				// done runs before the toast, and only on a successful answer.
				done.favoured(add, bean.getData().getFavNum());
				AvToast.makeText(activity, activity.getString(add ? R.string.fav_success : R.string.fav_cancel));
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				AvToast.makeText(activity, activity.getString(R.string.network_error));
			}
		});
	}

	void showDialog() {
		// The menu opens only after the post has loaded, since sharing needs its title and link.
		if (post != null) {
			mDialog = showMenu(this, mDialog, post.getPost_title(), post.getPost_excerpt(), post.getPost_smallthumbnail(),
					post.getPost_permalink(), new MSDialog.OnShareDataChanged() {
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

	/**
	 * Shows a reading screen's menu (made once, kept in dialog): it shares the item and tells the
	 * screen of a new font size or night mode. A share says how it went.
	 */
	public static MSDialog showMenu(final Activity activity, MSDialog dialog, String title, String excerpt, String thumbnail,
			String link, MSDialog.OnShareDataChanged changed) {
		// Made once and reused. Each call below replaces its listeners and its share data.
		if (dialog == null) {
			dialog = new MSDialog(activity, 0);
		}
		// Only a finished share gives a toast; any error gives a failure toast, and a cancel is
		// silent.
		dialog.setPlatformerListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				if (action == Platform.ACTION_SHARE) {
					AvToast.makeText(activity, activity.getString(R.string.share_success));
				}
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				AvToast.makeText(activity, activity.getString(R.string.share_failed));
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		dialog.setShare(title, excerpt, thumbnail, link);
		dialog.setOnShareDataChangedListener(changed);
		dialog.show();
		return dialog;
	}

	void applyTextSize(int size) {
		setTextSize(tv_content, size);
	}

	/** Sets a reading text to the menu's font size, 1 (small) to 4 (larger). */
	public static void setTextSize(TextView view, int size) {
		// The size is clamped to 1 to 4 before indexing: 0 gives 14sp, 3 gives 18sp, 7 gives 20sp.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES[Math.max(1, Math.min(4, size)) - 1]);
	}

	void applySkin() {
		SkinBuilder.setBackGround(root);
		SkinBuilder.setTitleBarBgColor(findViewById(R.id.rl_top));
		SkinBuilder.setCardViewBg(findViewById(R.id.ll_bottom));
		SkinBuilder.setTitleColor((TextView) header.findViewById(R.id.tv_title));
		SkinBuilder.setContent(tv_content);
		questionsAdapter.notifyDataSetChanged();
		postsAdapter.notifyDataSetChanged();
		// The hot comments adapter exists only after the first comment_list answer, so it is
		// redrawn only then.
		if (lv_hot.getAdapter() != null) {
			((Hot_comments_Adapter) lv_hot.getAdapter()).notifyDataSetChanged();
		}
		LinearLayout ll_words = (LinearLayout) header.findViewById(R.id.ll_words);
		// Word cards are built at run time, so each one is restyled by hand.
		for (int i = 0; i < ll_words.getChildCount(); i++) {
			SkinBuilder.setBackGround(ll_words.getChildAt(i));
			SkinBuilder.setContent((TextView) ll_words.getChildAt(i).findViewById(R.id.tv_summary));
		}
	}

}
