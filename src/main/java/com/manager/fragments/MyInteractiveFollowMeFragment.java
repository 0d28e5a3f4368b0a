/*
 * Shows a paged list of the users returned by the server's "my_fans" action for one uid.
 * newInstance puts the uid into the arguments, and onCreateView reads it back while it sets up the
 * list, the adapter and the empty-state views. The first request is sent from onActivityCreated,
 * which Android always runs after onCreateView. Pull-up load-more raises the page number p before
 * requesting, and a success passes the page to updateUI. A failed request or an unparsable
 * response instead moves p back one page.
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
import com.manager.adapter.UserAdapter;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.HttpUtils.OnFailed;
import com.manager.utils.HttpUtils.OnSucess;
import com.manager.utils.SkinBuilder;
import com.manager.utils.StringUtils;
import com.manager.v3.bean.TheInteractiveFollowMe;
import com.manager.view.PullRefreshListView;
import com.manager.view.PullRefreshListView.PullRefreshListViewListener;
import com.lantania.R;

import java.util.HashMap;

public class MyInteractiveFollowMeFragment extends Fragment implements PullRefreshListViewListener{
	
	/**
	 * One-based page number sent as "p"; onLoadMore raises it before the request, and the failure
	 * paths lower it again but never below 1.
	 */
	protected int p = 1;
	PullRefreshListView mListView;
	String uid;
	/**
	 * Set from my_fans_num through StringUtils.calcTotalPage on each parsed response.
	 */
	protected int totalPage;
	AbstractActivity mActivity;
	TheInteractiveFollowMe bean;
	TextView tv_empty;
	ImageView iv_empty;
	UserAdapter mAdapter;
	RelativeLayout rl_empty;
	/**
	 * The uid goes into the arguments Bundle, which Android keeps when it recreates the fragment,
	 * so onCreateView can always read it back.
	 */
	public static MyInteractiveFollowMeFragment newInstance(String  uid) {
		MyInteractiveFollowMeFragment m = new MyInteractiveFollowMeFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		m.setArguments(b);
		return m;
	}
	
	private void loadData() {

		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "my_fans");
		input.put("uid", uid);
		input.put("p", String.valueOf(p));
		String url = HttpUtils.url("http://app.example/api/v3.3/", input);
		OnSucess sucess = new OnSucess() {
			@Override
			public void onSucess(String response) {
				try {
					// A malformed body or a missing data object throws inside this try, and the
					// catch handles it the same way as a failed request.
					bean = ParseJsonUtils.parseByGson(response,
							TheInteractiveFollowMe.class);
					totalPage = StringUtils.calcTotalPage(bean.data.my_fans_num);
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
					mListView.stopLoadMore();
					mListView.stopRefresh();
					// Same rollback as onFailed: if page 3 comes back unreadable, p returns to 2,
					// so the next load-more asks for page 3 again.
					if (p > 1)
						p--;
				}
			}
		};
		OnFailed failed = new OnFailed() {
			@Override
			public void onFailed(int status) {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// the failed page is asked for again by the next load-more
				if (p > 1)
					p--;
			}
		};
		// Uses mActivity, which onCreateView sets, so loadData must not run before the view
		// exists.
		HttpUtils.get(mActivity, url, sucess, failed);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sends the page 1 request only here, after onCreateView has set uid, mListView and
		// mActivity, which the request and its callbacks need.
		loadData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.single_pullrefresh_title, null);
		SkinBuilder.setBackGround(view);
		mListView = (PullRefreshListView) view.findViewById(R.id.list);
		mListView.setPullRefreshListViewListener(this);
		// Load-more stays off until updateUI sees a page with at least one row.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setFooterDividersEnabled(false);
		SkinBuilder.setListViewSelector(mListView);
		mActivity = (AbstractActivity)getActivity();
		SkinBuilder.setListViewDivideColor(mListView,mActivity);
		mAdapter = new UserAdapter(mActivity, 0);
		mAdapter.initializedSetters(mListView);
		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
		iv_empty.setImageResource(R.drawable.none);
		tv_empty.setText("你还没有粉丝");
		uid = getArguments().getString("uid");
		SkinBuilder.setListViewCacheHingtColor(mListView);
		mListView.setPullRefreshEnable(false);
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
		loadData();
	}
	
	/**
	 * A null list counts as zero rows. A non-empty page turns load-more on, and an empty page
	 * leaves the setting as it was.
	 */
	void updateUI() {
		int size = 0;
		if (bean.data.my_fans != null) {
			size = bean.data.my_fans.size();
		}
		if (size > 0) {
			mListView.setPullLoadEnable(true);
		}
		mListView.stopLoadMore();
		mListView.stopRefresh();
		// Passes p == 1, so page 1 is flagged differently from later pages.
		mAdapter.addHolders(bean.data.my_fans, p == 1);
		mAdapter.notifyDataSetChanged();
		// Set after the adapter is updated, so rl_empty shows in place of the list while the
		// adapter holds no rows.
		mListView.setEmptyView(rl_empty);
	}
	
	
}
