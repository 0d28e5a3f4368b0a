/*
 * Shows one page of question search results, or recommended questions when there are none, and
 * fetches later pages when the list is pulled for more. init reads the first page, the recommended
 * list, the total count and the keywords from the fragment arguments, and initData picks which
 * list to show. setDatas swaps in a new search and resets paging. onLoadMore raises the page
 * counter p and calls searchCondition, whose HTTP callback parses the reply, appends it on the UI
 * thread and re-checks whether more pages remain. init must run, through onCreateView, before
 * setDatas or any load callback touches the views and adapters.
 */
package com.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.activitys.AbstractActivity;
import com.manager.adapter.QuestionsMainAdapter;
import com.manager.dao.Question;
import com.manager.dao.Seek_Bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchQuestionFragment extends Fragment implements PullRefreshListView.PullRefreshListViewListener {
	private PullRefreshListView mListView;
	private TextView mTextView;
	QuestionsMainAdapter mAdapter;
	ListView list_recommend;
	QuestionsMainAdapter recommendAdapter;
	ArrayList<Question> question_ItemBeans;
	ArrayList<Question> hot_questions;
	int totalNum;
	/**
	 * Page counter sent as the "p" request parameter. It starts at 1, onLoadMore raises it before
	 * each request, onRefresh and setDatas reset it to 1, and a failed request lowers it again.
	 */
	int p = 1;
	AbstractActivity mActivity;
	LinearLayout ll_recommend;
	private TextView tv_notice;
	View view;
	String keywords;

	/**
	 * Appends the items through the two-argument adapter call with true, as initData does, then
	 * redraws the list.
	 */
	public void addHolders(ArrayList<Question> items) {
		mAdapter.addHolders(items, true);
		mAdapter.notifyDataSetChanged();
	}

	void init() {
		mListView = (PullRefreshListView) view.findViewById(R.id.listView_searchPosts_fragment);
		// Pull-to-refresh is turned off, so only load-more ever calls onLoadMore and
		// searchCondition.
		mListView.setPullRefreshEnable(false);
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.search_no_result, null);
		list_recommend = (ListView) view.findViewById(R.id.list_recommend);
		// Adding the header here means the no-results hint and the notice scroll with the
		// recommended list and sit at position 0 ahead of its items.
		list_recommend.addHeaderView(headView);
		ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);
		tv_notice = (TextView) headView.findViewById(R.id.tv_notice);
		tv_notice.setText("以下是为您推荐的问答:");
		mTextView = (TextView) headView.findViewById(R.id.textView_searchPosts_fragment_hint);
		mAdapter = new QuestionsMainAdapter(mActivity, 0, false);
		recommendAdapter = new QuestionsMainAdapter(mActivity, 0, false);
		recommendAdapter.initializedSetters(list_recommend);
		mAdapter.initializedSetters(mListView);
		// The arguments must be set before the view is created, or getArguments returns null and
		// the reads below throw. Missing list keys come back as null lists, and a missing count
		// comes back as 0.
		Bundle bundle = getArguments();
		question_ItemBeans = bundle.getParcelableArrayList("mSeekQuestionsList");
		// Copies the avatar and title fields of each question before the first page reaches the
		// adapter, as searchCondition does for later pages.
		avatar2url(question_ItemBeans);
		hot_questions = bundle.getParcelableArrayList("hot_questions");
		totalNum = bundle.getInt("num");
		keywords = bundle.getString("key");
		initData();
		mListView.setPullRefreshListViewListener(this);

	}

	/**
	 * A totalNum of 0 or less shows the recommended list in place of the results. The hint text is
	 * set either way, because it lives in the recommendation header.
	 */
	private void initData() {
		isTextHide();
		if (totalNum > 0) {
			mAdapter.addHolders(question_ItemBeans, true);
			mAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
			ll_recommend.setVisibility(View.GONE);
			CanPullLoadMore();
		} else {
			mListView.setVisibility(View.GONE);
			ll_recommend.setVisibility(View.VISIBLE);
			if (hot_questions != null) {
				recommendAdapter.addHolders(hot_questions, true);
				recommendAdapter.notifyDataSetChanged();
			}
		}
		// Ends any pull animation still running, for example when setDatas is called during a
		// load.
		SearchWords_Fragmet.stopRefreshAndLoad(mListView);

	}

	private void CanPullLoadMore() {
		// The page size is taken as 10. With totalNum 25, pages 1 and 2 give 10 and 20, which are
		// not above 25, so load-more stays on; page 3 gives 30, so it is turned off.
		if (p * 10 > totalNum) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
	}

	void isTextHide() {
		mTextView.setText("没有找到\n「 " + keywords + "」的相关内容");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_posts_fragment, null);
		mActivity = (AbstractActivity) getActivity();
		init();
		return view;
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

	@Override
	public void onResume() {
		super.onResume();
		SkinBuilder.setBackgroundColor(view, getActivity());
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (recommendAdapter != null) {
			recommendAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Replaces the search shown by a live fragment and starts paging again from page 1. It needs
	 * init to have run, because initData uses the adapters and views that init creates.
	 */
	public void setDatas(ArrayList<Question> mSeekQuestionsList, ArrayList<Question> hotsQuestion, int num, String key) {
		this.keywords = key;
		this.hot_questions = hotsQuestion;
		this.question_ItemBeans = mSeekQuestionsList;
		this.totalNum = num;
		p = 1;
		initData();

	}

	private void searchCondition() {
		// No request is made when keywords is null or empty.
		if (!TextUtils.isEmpty(keywords)) {// 如果key不为空

			HashMap<String, String> input = HttpUtils.baseUrl("search");
			input.put("keywords", keywords);
			input.put("p", String.valueOf(p));

			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

				@Override
				public void onSucess(String response) {
					Seek_Bean seek_bean;
					try {
						// Parsing happens on whatever thread the HTTP callback uses. Only the
						// adapter update below is sent to the UI thread.
						seek_bean = ParseJsonUtils.parseByGson(response, Seek_Bean.class);
						question_ItemBeans = seek_bean.getData().questions;
						avatar2url(question_ItemBeans);
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The one-argument form adds the new page to the rows already
								// shown.
								mAdapter.addHolders(question_ItemBeans);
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


	/**
	 * Changes each question in place, copying avatar_url into user_avatar and object_title into
	 * object_name. A null list is skipped.
	 */
	public void avatar2url(ArrayList<Question> questions) {
		if (questions != null) {
			int len = questions.size();
			for (int i = 0; i < len; i++) {
				Question q = questions.get(i);
				q.user_avatar = q.avatar_url;
				q.object_name = q.object_title;
			}
		}
	}

}
