/*
 * Shows the questions posted by one uid, fetched page by page with the server's "my_question"
 * action. Unlike the other list fragments, it collects every received page in its own datas list
 * and hands the whole list to the adapter after each response. Load-more stays on while the
 * collected count is below the server's total. onRefresh empties datas and starts again from page
 * 1. The uid is read in onActivityCreated just before the first request.
 */
package com.manager.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manager.activitys.AbstractActivity;
import com.manager.adapter.MyInteractiveAdapter;
import com.manager.beans.ask.bean.Follow_questions;
import com.manager.beans.ask.bean.TheMyFollowQuestions;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.HttpUtils.OnFailed;
import com.manager.utils.HttpUtils.OnSucess;
import com.manager.utils.SkinBuilder;
import com.manager.view.PullRefreshListView;
import com.manager.view.PullRefreshListView.PullRefreshListViewListener;
import com.lantania.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyQuestionsFragment extends Fragment implements
		PullRefreshListViewListener {

	PullRefreshListView list;
	TextView tv_empty;
	ImageView iv_empty;
	RelativeLayout rl_empty;
	AbstractActivity mActivity;
	/**
	 * Collects the rows of every page received; only onRefresh empties it.
	 */
	ArrayList<Follow_questions> datas = new ArrayList<Follow_questions>();
	MyInteractiveAdapter mAdapter;
	int p = 1;
	String uid;

	public static MyQuestionsFragment getInstance(String uid) {
		MyQuestionsFragment fragment = new MyQuestionsFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		fragment.setArguments(b);
		return fragment;
	}

	private void loadData() {
		// A LinkedHashMap keeps the parameters in the order they are put in: action, uid, p.
		LinkedHashMap<String, String> input = new LinkedHashMap<String, String>();
		input.put("action", "my_question");
		input.put("uid", uid);
		input.put("p", String.valueOf(p));
		String url = HttpUtils.url("http://app.example/api/v3.3/", input);
		OnSucess sucess = new OnSucess() {
			@Override
			public void onSucess(String response) {
				try {
					TheMyFollowQuestions q = ParseJsonUtils.parseByGson(
							response, TheMyFollowQuestions.class);
					// A page with no question list adds nothing, but updateUI still runs to update
					// the paging state and stop the indicators.
					if (q.data.my_questions != null) {
						datas.addAll(q.data.my_questions);
					}
					updateUI(q);
				} catch (Exception e) {
					e.printStackTrace();
					stop();
					if (p > 1)
						p--;
				}
			}
		};
		OnFailed onfailed = new OnFailed() {
			@Override
			public void onFailed(int status) {
				// Every outcome ends with stop(), so the list never keeps a spinner running after
				// a request.
				stop();
				// the failed page is asked for again by the next load-more
				if (p > 1)
					p--;
			}
		};
		HttpUtils.get(getActivity(), url, sucess, onfailed);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here rather than in onCreateView, immediately before the first request needs it.
		uid = getArguments().getString("uid");
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.single_pullrefresh_title, null);
		SkinBuilder.setBackGround(view);
		list = (PullRefreshListView) view.findViewById(R.id.list);
		list.setPullLoadEnable(false);
		// Enabled only until the first parsed response, when updateUI turns it off.
		list.setPullRefreshEnable(true);
		list.setPullRefreshListViewListener(this);
		SkinBuilder.setListViewCacheHingtColor(list);
		SkinBuilder.setListViewSelector(list);
		list.setFooterDividersEnabled(false);
		SkinBuilder.setListViewCacheHingtColor(list);
		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
		iv_empty.setImageResource(R.drawable.none);
		tv_empty.setText("还没有提问");
		mActivity = (AbstractActivity) getActivity();
		SkinBuilder.setListViewDivideColor(list,mActivity);
		mAdapter = new MyInteractiveAdapter(mActivity, 0);
		mAdapter.initializedSetters(list);
		return view;
	}

	@Override
	public void onLoadMore() {
		p++;
		loadData();
	}

	@Override
	public void onRefresh() {
		p = 1;
		// Empties the collected rows before the request, so page 1 is rebuilt from nothing instead
		// of added on top of the old rows.
		datas.clear();
		loadData();
	}

	void stop() {
		list.stopLoadMore();
		list.stopRefresh();
	}

	void updateUI(TheMyFollowQuestions q) {
		// size is the row count with this page's rows. For example, a count of 20 with a total of
		// 35 keeps load-more on, and 35 of 35 turns it off. An unparsable total leaves len at 0,
		// which turns load-more off.
		int size = datas.size();
		int len = 0;
		try {
			len = Integer.parseInt(q.data.my_questions_num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (size < len) {
			list.setPullLoadEnable(true);
		} else {
			list.setPullLoadEnable(false);
		}
		list.setPullRefreshEnable(false);
		// Always passes the full collected list with true, not just the new page.
		mAdapter.addHolders(datas, true);
		mAdapter.notifyDataSetChanged();
		list.setEmptyView(rl_empty);
		// Called last, so the indicators stop only after the adapter has the new rows.
		stop();
	}

}
