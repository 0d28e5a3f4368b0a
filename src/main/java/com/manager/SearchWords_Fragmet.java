/*
 * Shows encyclopedia entries found for a search, along with a list of recommended entries, and
 * loads more results page by page through pull-to-load. init reads the first page, the recommended
 * entries, the total count and the keywords from the fragment arguments. initData then shows each
 * list that is non-null, so both can be visible at once. onLoadMore raises the page counter p, and
 * searchCondition requests that page and appends the reply on the UI thread. The static
 * stopRefreshAndLoad helper is also called by the question search fragment to end pull animations.
 * Article_Adapter draws each entry and opens its detail screen when tapped.
 */
package com.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manager.dao.Seek_Bean;
import com.manager.dao.Seek_Words_Item_Bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.view.ImageViewWithBorderShadow;
import com.manager.view.PullRefreshListView;
import com.lantania.R;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the pull listener so that load-more and refresh gestures on mListView come back to
 * onLoadMore and onRefresh.
 */
public class SearchWords_Fragmet extends Fragment implements PullRefreshListView.PullRefreshListViewListener {
	private PullRefreshListView mListView;
	private TextView mTextView;
	private Article_Adapter mAdapter;
	/**
	 * The recommended entries shown in list_recommend, read from the "hot_words" argument or
	 * passed to setDatas.
	 */
	private ArrayList<Seek_Words_Item_Bean> beans;
	private ListView list_recommend;
	Article_Adapter recommendAdapter;
	private View view;
	/**
	 * The current page of search results. Each successful load replaces it with the newest page
	 * before that page is appended.
	 */
	private ArrayList<Seek_Words_Item_Bean> mWordsList;
	int totalNum;
	LinearLayout ll_recommend;
	String keywords;

	/**
	 * Page counter sent as "p": raised by onLoadMore, reset to 1 by onRefresh and setDatas, and
	 * lowered again after a failed load.
	 */
	int p = 1;
	private TextView tv_notice;

	public void init() {
		mListView = (PullRefreshListView) view.findViewById(R.id.listView_searchPosts_fragment);
		// Only load-more is used; the refresh gesture is turned off here.
		mListView.setPullRefreshEnable(false);
		list_recommend = (ListView) view.findViewById(R.id.list_recommend);
		ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);

		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.search_no_result, null);
		// The header holds the no-results hint and the notice text, and it shifts every
		// recommended row down one position, which open offsets.
		list_recommend.addHeaderView(headView);
		tv_notice = (TextView) headView.findViewById(R.id.tv_notice);
		tv_notice.setText("以下是为您推荐的百科:");
		mTextView = (TextView) headView.findViewById(R.id.textView_searchPosts_fragment_hint);
		mAdapter = new Article_Adapter(getActivity(), 0);
		recommendAdapter = new Article_Adapter(getActivity(), 0);
		recommendAdapter.initializedSetters(list_recommend);
		mAdapter.initializedSetters(mListView);
		mListView.setPullRefreshListViewListener(this);
		// Removing the divider and its height leaves the spacing between rows to the row layout.
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		// Requires arguments with these keys set before the view is created; a missing count reads
		// as 0.
		Bundle bundle = getArguments();
		mWordsList = bundle.getParcelableArrayList("mSeekWordsList");
		beans = bundle.getParcelableArrayList("hot_words");
		totalNum = bundle.getInt("num");
		keywords = bundle.getString("key");
		initData();

	}

	/**
	 * Unlike the question fragment, this shows the results whenever the list is non-null, even
	 * when totalNum is 0. The recommendation block is shown or hidden on its own.
	 */
	private void initData() {
		isHidText();
		if (mWordsList != null) {
			mAdapter.addHolders(mWordsList, true);
			mAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
			// With totalNum 25, page 1 gives 10, which is not above 25, so load-more is enabled.
			if (p * 10 > totalNum) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}
		} else {
			mListView.setVisibility(View.GONE);
		}

		if (beans != null) {
			recommendAdapter.addHolders(beans, true);
			recommendAdapter.notifyDataSetChanged();
			ll_recommend.setVisibility(View.VISIBLE);
		} else {
			ll_recommend.setVisibility(View.GONE);
		}
		// Called at the end of every data change so that no pull indicator is left spinning.
		stopRefreshAndLoad(mListView);
	}

	/**
	 * Shared by both search fragments; it stops the load-more indicator and then the refresh
	 * indicator of the given list.
	 */
	public static void stopRefreshAndLoad(PullRefreshListView l) {
		l.stopLoadMore();
		l.stopRefresh();
	}

	private void isHidText() {
		mTextView.setText("没有找到\n「 " + keywords + "」的相关内容");
	}

	/**
	 * Binds Seek_Words_Item_Bean entries to search_words rows and opens the encyclopedia detail
	 * screen for a tapped entry. One instance serves the results and another serves the
	 * recommendations.
	 */
	class Article_Adapter extends AbsBaseAdapter<Seek_Words_Item_Bean> {
		public Article_Adapter(FragmentActivity activity, int resid) {
			super(activity, resid);
		}

		@Override
		public void open(int position) {
			// skip the list header
			if (position > 0) {
				position = position - 1;
			}
			// The detail screen receives the entry name and the action "wiki"; nothing else from
			// the bean is passed.
			Intent intent = new Intent(mActivity, Encyclopedia_Item_Activity.class);
			String words_name = ((Seek_Words_Item_Bean) getItem(position)).getWords_name();
			intent.putExtra("words_name", words_name);
			intent.putExtra("action", "wiki");
			SearchWords_Fragmet.this.startActivity(intent);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder holder;
			// Inflates a row and caches its views in a ViewHolder only when no recycled row is
			// given. A recycled row gets its holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = SearchWords_Fragmet.this.getActivity().getLayoutInflater().inflate(R.layout.search_words, viewgroup, false);
				holder.tv1 = (TextView) convertView.findViewById(R.id.ency_popular_tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.ency_popular_tv2);
				holder.iv = (ImageViewWithBorderShadow) convertView.findViewById(R.id.ency_popular_iv1);
				holder.ll_container = convertView.findViewById(R.id.ll_container);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The card background is set on every bind, so recycled rows follow the current skin.
			SkinBuilder.setCardBg(holder.ll_container);
			Seek_Words_Item_Bean bean = (Seek_Words_Item_Bean) getItem(position);
			holder.tv1.setText(bean.getWords_name());
			holder.tv2.setText(bean.getSummary());
			// The thumbnail URL is loaded into the bordered image view, scoped to the adapter's
			// activity.
			ImageLoaderUtils.loadImageByURL(bean.getThumbnail(), holder.iv, mActivity);
			return convertView;
		}

		class ViewHolder {
			ImageViewWithBorderShadow iv;
			TextView tv1;
			TextView tv2;
			public View ll_container;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_posts_fragment, null);
		init();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume below so that the statistics service can track the time
		// this screen is visible.
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
		// Reapplies the skin background colour and redraws both lists each time the fragment
		// resumes.
		SkinBuilder.setBackgroundColor(view, getActivity());
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (recommendAdapter != null) {
			recommendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		p++;
		searchCondition();
	}

	@Override
	public void onRefresh() {
		p = 1;
		searchCondition();
	}

	/**
	 * Recomputes the load-more state after each appended page with the same 10-per-page rule as
	 * initData; with totalNum 25, page 3 gives 30 and turns it off.
	 */
	private void CanPullLoadMore() {
		if (p * 10 > totalNum) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
	}

	/**
	 * Replaces the shown search with new results and recommendations, restarting paging at page 1.
	 * init must already have run.
	 */
	public void setDatas(ArrayList<Seek_Words_Item_Bean> mSeekWordsList, ArrayList<Seek_Words_Item_Bean> hots, int num,
			String key) {
		this.keywords = key;
		this.mWordsList = mSeekWordsList;
		this.beans = hots;
		totalNum = num;
		p = 1;
		initData();
	}

	private void searchCondition() {
		if (!TextUtils.isEmpty(keywords)) {// 如果key不为空

			HashMap<String, String> input = HttpUtils.baseUrl("search");
			input.put("keywords", keywords);
			input.put("p", String.valueOf(p));

			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

				@Override
				public void onSucess(String response) {
					Seek_Bean seek_bean;
					try {
						seek_bean = ParseJsonUtils.parseByGson(response, Seek_Bean.class);
						// Keeps only the newest page in mWordsList; the rows already on screen
						// stay in the adapter.
						mWordsList = seek_bean.getData().getWords();

						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Appends the page on the UI thread, because the HTTP callback may
								// run elsewhere.
								mAdapter.addHolders(mWordsList);
								mAdapter.notifyDataSetChanged();
								CanPullLoadMore();
								SearchWords_Fragmet.stopRefreshAndLoad(mListView);
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			};
			HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

				@Override
				public void onFailed(int status) {
					AvToast.makeText(ManagerApplication.getContext(), "网络超时");
					// The page was not added: the next load-more asks for it again.
					if (p > 1)
						p--;
					SearchWords_Fragmet.stopRefreshAndLoad(mListView);
				}
			};

			String url = HttpUtils.url("http://app.example/api/v3.3/", input);
			HttpUtils.get(ManagerApplication.getContext(), url, sucess, onFailed);
		}
	}

}
