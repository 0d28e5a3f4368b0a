/*
 * Shows the answers written by one user, fetched page by page with the action my_answer, the uid
 * from the fragment arguments and the page counter p. Pull-to-refresh resets p to 1 and load-more
 * increments it; both call loadData, whose callbacks pass the parsed TheAskAnswer to updateUI or,
 * on failure, stop the animations and roll p back. updateUI passes page 1 to the adapter with a
 * true flag and later pages without it, and enables load-more only while fewer rows are shown than
 * the reported total. A header row opens InvitedMeAnswerActivity, and tapping an answer opens
 * QuestionDetailActivity with its qid.
 */
package com.manager.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.beans.ask.bean.AskAnswerBean;
import com.manager.beans.ask.bean.TheAskAnswer;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.InvitedMeAnswerActivity;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.LinkedHashMap;

/**
 * 
 * 我的回答
 * 
 */
public class MyAnswerFragment extends Fragment implements PullRefreshListView.PullRefreshListViewListener{

	PullRefreshListView list;

	View rl_invited_me;

	AbstractActivity mActivity;
	String uid;

	MyAdapter mAdapter;

	View headerView;
	RelativeLayout rl_empty;
	TextView tv_empty;
	/**
	 * 1-based page number sent as p; onRefresh resets it, onLoadMore raises it, and a failed
	 * request lowers it again, never below 1.
	 */
	int p=1;

	/**
	 * The uid goes in the arguments because onActivityCreated reads it from there; a fragment made
	 * without this factory has no arguments, and getArguments() returns null.
	 */
	public static MyAnswerFragment getInstance(String uid) {

		MyAnswerFragment fragment = new MyAnswerFragment();

		Bundle b = new Bundle();

		b.putString("uid", uid);

		fragment.setArguments(b);

		return fragment;

	}

	
	private void loadData() {

		LinkedHashMap<String, String> input = new LinkedHashMap<String, String>();
		input.put("action", "my_answer");
		input.put("uid", uid);
		input.put("p", String.valueOf(p));

		String url = HttpUtils.url("http://app.example/api/v3.3/", input);

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String s) {

				try {
					TheAskAnswer q = ParseJsonUtils.parseByGson(s, TheAskAnswer.class);

					updateUI(q);

				} catch (Exception e) {
					e.printStackTrace();
					// A parse or updateUI exception is handled like a network failure: if p was 3
					// it drops to 2, so the next load-more asks for page 3 again.
					stop();
					if (p > 1)
						p--;
				}

			}
		};

		HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {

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

		// uid must be read before loadData, because the request includes it.
		uid = getArguments().getString("uid");
		loadData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.single_pullrefresh_title_no_divider, null);
		
		// The header is a separate view added to the list, so its rl_answered row scrolls with the
		// answers.
		headerView = inflater.inflate(R.layout.my_answer_header, null);
		rl_invited_me = headerView.findViewById(R.id.rl_answered);

		rl_invited_me.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), InvitedMeAnswerActivity.class));
			}
		});

		
		SkinBuilder.setCardViewBg(headerView);
		SkinBuilder.setCardViewBg(rl_invited_me);
		SkinBuilder.setBackGround(view);

		list = (PullRefreshListView) view.findViewById(R.id.list);
		// Load-more starts off; updateUI turns it on once the reported total exceeds what is
		// shown.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
		list.setPullRefreshListViewListener(this);
		list.setFooterDividersEnabled(false);
		list.addHeaderView(headerView);
		rl_empty=(RelativeLayout)view.findViewById(R.id.rl_empty);
		tv_empty=(TextView)view.findViewById(R.id.tv_empty);
		tv_empty.setText("我暂时还没有回答过问题");
		SkinBuilder.setListViewSelector(list);
		SkinBuilder.setListViewCacheHingtColor(list);
		
		mActivity = (AbstractActivity) getActivity();
		SkinBuilder.setListViewDivideColor(list, mActivity);
		mAdapter = new MyAdapter(mActivity,0);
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
		p=1;
		loadData();
		
	}


	void stop() {

		list.stopLoadMore();
		list.stopRefresh();

	}

	

	void updateUI(TheAskAnswer q) {

		// size is the count before this page is added; on the first load it is 0, so load-more
		// turns on whenever my_answers_num is above 0, and with 10 rows shown and a total of 25 it
		// stays on.
		int size = mAdapter.getCount();
		int len = q.data.my_answers_num;

		if (size < len) {
			list.setPullLoadEnable(true);
		} else {
			list.setPullLoadEnable(false);
		}
		
		AccountUtils.getUserId(mActivity);
		// Page 1, from the first load or a refresh, goes through the form with the true flag;
		// later pages use the one-argument form.
		if(p==1){
			
			mAdapter.addHolders(q.data.my_answers,true);
			
		}else{
			
			mAdapter.addHolders(q.data.my_answers);
		}
		
		// Pull-to-refresh is switched off after each successful response.
		list.setPullRefreshEnable(false);
		mAdapter.notifyDataSetChanged();
		// The empty text shows only after a response, so not while the first request is pending.
		// The list stays shown, so its header (the invitations) stays reachable.
		rl_empty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		stop();
		

	}

	private class MyAdapter extends AbsBaseAdapter<AskAnswerBean> {

		public MyAdapter(FragmentActivity context, int resid) {
			super(context, resid);

		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {

			ViewHolder holder = null;

			// New row views cache their text views in a ViewHolder tag; recycled ones reuse it,
			// and update then fills them for the current position.
			if (v == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.my_answer_unanswered_item, null);

				holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
				holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
				holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
				SkinBuilder.setNewTitleColor(holder.tv_name);
			
				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();

			}
			holder.update(arg0);
			SkinBuilder.setListViewItemBackGround(v);
			return v;
			
		}

		class ViewHolder {

			TextView tv_name;
			TextView tv_time;
			TextView tv_content;

			void update(int position) {

				AskAnswerBean ask = getItem(position);

				tv_name.setText(ask.q_title);
				tv_time.setText(ask.answer_time);
				tv_content.setText(ask.content);
			
			}

		}

		@Override
		public void open(int position) {
			
			
			// Positions below 2 are the list's pull header and headerView, added in onCreateView,
			// and open nothing. From 2 up they are shifted back by two before indexing
			// mDataHolders, so position 2 opens the first answer.
			if(position<2){
				return;
			}
			position=position-2;

		
			PLog.e("position:"+position);
			String qid=mDataHolders.get(position).qid;

			Intent intent = new Intent(mActivity,
					QuestionDetailActivity.class);
			intent.putExtra("post_id", qid);
			startActivity(intent);

			
			
			
		}

	}

	

}
