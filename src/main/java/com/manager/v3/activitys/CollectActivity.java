/*
 * Shows the user's favorites in a paged list with a type filter. onCreate binds the views, takes
 * the uid from the intent or from the stored account, and requests page 1. loadFavorites appends
 * each page's favorite_list to the adapter and enables load-more only when that page had rows.
 * onLoadMore moves p forward, while refresh clears the adapter and restarts at page 1. The bottom
 * dialog opened from the filter header sets the static question_type, which every later request
 * sends as type, and then refreshes.
 */
package com.manager.v3.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manager.SearchActivity;
import com.manager.activitys.AbstractActivity;
import com.manager.adapter.CollectAdapter;
import com.manager.beans.TheNewTag;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.HttpUtils.OnFailed;
import com.manager.utils.HttpUtils.OnSucess;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.TheCollectBean;
import com.manager.view.PullRefreshListView;
import com.manager.view.PullRefreshListView.PullRefreshListViewListener;
import com.lantania.R;

import java.util.HashMap;

public class CollectActivity extends AbstractActivity implements PullRefreshListViewListener {
	@Bind(R.id.back_button)
	ImageView back_button;
	@Bind(R.id.ll_question_image)
	LinearLayout ll_question_image;
	@Bind(R.id.list)
	PullRefreshListView list;
	/**
	 * question_tag and iv_plus are not bound by Butter Knife; onCreate assigns them with
	 * findViewById.
	 */
	TextView question_tag;
	ImageView iv_plus;
	@Bind(R.id.rl_empty)
	RelativeLayout rl_empty;
	@Bind(R.id.tv_empty)
	TextView tv_empty;
	TheNewTag bean;
	@OnClick(R.id.back_button)
	void back() {
		finish();
	}
	@OnClick(R.id.ll_question_image)
	void question() {
		showNewDialog();
	}
	@OnClick(R.id.iv_plus)
	void plus() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}
	boolean isClose = true;
	String uid;
	Dialog mRecommendDialog;
	CollectAdapter mAdapter;
	/**
	 * Static, so the filter is shared by every instance; onCreate resets it to null so each new
	 * screen starts unfiltered.
	 */
	public static String question_type;

	/**
	 * Number of the page last requested, starting at 1.
	 */
	int p = 1;
	TextView night;
	RelativeLayout rl_top;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_collect);
		ButterKnife.bind(this);
		// night holds the view SkinBuilder returns, and onResume removes it after the skin colors
		// are applied.
		night = SkinBuilder.night(getWindowManager(), this);
		question_type = null;
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_plus = (ImageView) findViewById(R.id.iv_plus);
		mAdapter = new CollectAdapter(this, 0);
		mAdapter.initializedSetters(list);
		question_tag = (TextView) findViewById(R.id.question_tag);
		uid = getIntent().getStringExtra("uid");
		// An empty uid extra falls back to the logged-in user's id.
		if (TextUtils.isEmpty(uid)) {
			uid = AccountUtils.getUserId(this);
		}
		// Both pull modes start off; the success callback enables load-more once a page with rows
		// arrives.
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
		SkinBuilder.setListViewDivideColor(list, this);
		list.setPullRefreshListViewListener(this);
		loadFavorites(p);
		showProgress();
		tv_empty.setText("该分类下没有数据");
	}
	@Override
	protected void onResume() {
		super.onResume();
		setNight();
		if(night != null){
			SkinBuilder.removeNight(getWindowManager(), night);
		}
	}

	void setNight(){
		SkinBuilder.setBackgroundColor(findViewById(R.id.root),this);
		SkinBuilder.setTitleBarBgColor(rl_top);
	}
	
	void refresh() {
		showProgress();
		// The adapter is cleared first so that page 1 loads into an empty list instead of being
		// appended to old rows.
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
		p = 1;
		loadFavorites(p);
	}

	/**
	 * The parameter shadows the field p; onLoadMore and refresh update the field before they call
	 * this method.
	 */
	void loadFavorites(int p) {
		OnSucess sucess = new OnSucess() {

			@Override
			public void onSucess(String response) {
				hideProgress();
				TheCollectBean bean;
				try {
					bean = ParseJsonUtils.parseByGson(
							response, TheCollectBean.class);
					// Rows are added only when isError is 0, but the load-more check below reads
					// bean.data either way; any exception during parsing or these reads lands in
					// the catch and leaves the list as it was.
					if (bean.isError == 0) {
						mAdapter.addHolders(bean.data.favorite_list);
						mAdapter.notifyDataSetChanged();
					}
					// An empty page turns load-more off, which ends paging; for example, if page 3
					// returns no rows, no request is made for page 4.
					if (bean.data.favorite_list != null
							&& bean.data.favorite_list.size() > 0) {
						list.setPullLoadEnable(true);
					} else {
						list.setPullLoadEnable(false);
					}
					list.setPullRefreshEnable(false);
					stop();
					// The empty view is attached only when the adapter still has no rows after
					// this response.
					if(mAdapter.getCount() == 0){
						list.setEmptyView(rl_empty);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		OnFailed failed = new OnFailed() {

			@Override
			public void onFailed(int status) {
				hideProgress();
				stop();
				AvToast.makeText(CollectActivity.this, getResources().getString(R.string.network_error));
			}
		};
		// baseUrl receives the action and the page number; uid is added, plus type when a filter
		// is set, before the query URL is built.
		HashMap<String, String> input = HttpUtils.baseUrl("my_favorites",String.valueOf(p));
		input.put("uid", uid);
		if(!TextUtils.isEmpty(question_type)){
			input.put("type", question_type);
		}
		String url = HttpUtils.getUrl(input);
		HttpUtils.get(CollectActivity.this, url, sucess, failed);
	}

	

	void stop() {
		list.stopLoadMore();
		list.stopRefresh();
	}

	void showNewDialog() {
		// The dialog and its window placement are created once and reused. The content view is
		// inflated again on every open, so the highlight reflects the current filter.
		if (mRecommendDialog == null) {
			mRecommendDialog = new Dialog(CollectActivity.this,
					R.style.main_menu_dialog);
			Window window = mRecommendDialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			Point point = new Point();
			getWindowManager().getDefaultDisplay().getSize(point);
			// The vertical offset is the full display height read by getSize.
			wl.y = point.y;
			mRecommendDialog.onWindowAttributesChanged(wl);
			mRecommendDialog.setCanceledOnTouchOutside(true);
		}
		View popView = getLayoutInflater().inflate(R.layout.sub_show_dialog,
				null);
		TextView text1 = (TextView) popView.findViewById(R.id.text1);
		TextView text2 = (TextView) popView.findViewById(R.id.text2);
		TextView text3 = (TextView) popView.findViewById(R.id.text3);
		TextView text4 = (TextView) popView.findViewById(R.id.text4);
		// Highlights the option that matches question_type: text1 for null, text2 for post, text3
		// for words, text4 for special. Any other value highlights nothing.
		if(TextUtils.isEmpty(question_type)){
			text1.setTextColor(Color.parseColor("#4d88ee"));
		}else{
			if (question_type.equals("post")) {
				text2.setTextColor(Color.parseColor("#4d88ee"));
			} else if (question_type.equals("special")) {
				text4.setTextColor(Color.parseColor("#4d88ee"));
			}else if (question_type.equals("words")){
				text3.setTextColor(Color.parseColor("#4d88ee"));
			}
		}
		text3.setText("只看百科");
		text4.setText("只看专题");
		// Each option sets the header label and question_type, dismisses the dialog, then calls
		// refresh to reload page 1 with the new type.
		text1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				question_tag.setText("筛选");
				question_type = null;
				mRecommendDialog.dismiss();
				refresh();
			}
		});
		text2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				question_tag.setText("文章");
				question_type = "post";
				mRecommendDialog.dismiss();
				refresh();
			}
		});
		text3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				question_tag.setText("百科");
				question_type = "words";
				mRecommendDialog.dismiss();
				refresh();
			}
		});
		text4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				question_tag.setText("专题");
				question_type = "special";
				mRecommendDialog.dismiss();
				refresh();
			}
		});
		// text5 only closes the dialog and keeps the current filter.
		popView.findViewById(R.id.text5).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mRecommendDialog.dismiss();
					}
				});
		mRecommendDialog.setContentView(popView, new LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth(),
				LayoutParams.WRAP_CONTENT));
		mRecommendDialog.show();
	}
	@Override
	public void onLoadMore() {
		// The field is incremented before the request; for example, after page 1 the first
		// load-more asks for page 2.
		p++;
		
		loadFavorites(p);
	}
	@Override
	public void onRefresh() {
		refresh();
	}
}
