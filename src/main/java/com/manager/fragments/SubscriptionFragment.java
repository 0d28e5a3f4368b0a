/*
 * Shows a paged list of the user's subscriptions from the custom_index request, filtered by uid
 * and by the type held in SubscripActivity.question_type. The first load runs once, on the first
 * onResume or setUserVisibleHint call made while visible and while isFirstLoaded is still false.
 * Later calls only redraw the list. Each response brings a stm_code, which is sent back with later
 * pages. A page shorter than 20 items turns load-more off. The page number p and isFirstLoaded are
 * inherited from PullRefreshFragment.
 */
package com.manager.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.manager.adapter.SubscriptionAdapter;
import com.manager.beans.NewTag;
import com.manager.beans.ask.bean.Subscription;
import com.manager.beans.ask.bean.TheSubscription;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.PLog;
import com.manager.v3.activitys.SubscripActivity;

import java.util.HashMap;

/**
 * 我的订阅
 */
public class SubscriptionFragment extends PullRefreshFragment<Subscription> {

	public String id;

	public void setID(String id) {
		this.id = id;

	}

	public String getID() {
		return id;
	}

	/**
	 * Paging cursor from the last response. It is only sent for pages after the first.
	 */
	String strCode;
	NewTag tag;

	public static SubscriptionFragment newInstance(NewTag tag) {
		SubscriptionFragment f = new SubscriptionFragment();
		Bundle b = new Bundle();
		b.putParcelable("tag", tag);
		f.setArguments(b);
		return f;

	}

	/**
	 * Set once createAdapter has run. It is read only by the log line in setUserVisibleHint.
	 */
	boolean prepared;

	public SubscriptionFragment() {
		prepared = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		PLog.e("isVisibleToUser：" + isVisibleToUser + ",isprepared:" + prepared
				+ ",getUserVisibleHint():" + getUserVisibleHint());
		loadData();
	}

	public void setNoCategory() {
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
		setEmpty("您还没有选择分类");
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	void loadData() {
		// Both onResume and setUserVisibleHint call this method. isFirstLoaded ensures that only
		// the first call made while visible starts a request.
		if (!isFirstLoaded && getUserVisibleHint()) {
			this.showProgress();
			isFirstLoaded = true;

			load();
		} else {
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void createAdapter() {
		mAdapter = new SubscriptionAdapter(getActivity(), 0,
				new SubscriptionAdapter.OnCancelInterface() {

					@Override
					public void onCancel(int position) {
						mAdapter.removeHolder(position);
						mAdapter.notifyDataSetChanged();
					}

				});

		// Expects the bundle set by newInstance. A tag sets the id; without one, the id stays
		// unset.
		tag = getArguments().getParcelable("tag");
		if (tag != null) {
			setID(tag.tag_id);

		}

		prepared = true;
	}

	@Override
	public void onLoadMore() {
		p++;
		load();
	}

	void load() {
		clearEmptView();

		HashMap<String, String> input = HttpUtils.baseUrl("custom_index",
				String.valueOf(p));
		String uid = AccountUtils.getUserId(getActivity());
		if (!TextUtils.isEmpty(uid)) {
			input.put("uid", uid);
		}
		if (!TextUtils.isEmpty(SubscripActivity.question_type)) {
			input.put("type", SubscripActivity.question_type);
		}
		// A cursor is only sent after page 1. Page 1 clears it, so a refresh starts from the top.
		if (p > 1 && !TextUtils.isEmpty(strCode))
			input.put("stm_code", strCode);
		else{
			strCode = "";
		}

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				hideProgress();
				String s = response;
				// an empty list comes as an empty string; turn it into null for Gson
				s = s.replace("\"customs\":\"\"", "\"customs\":null");
				try {
					TheSubscription subscription = ParseJsonUtils.parseByGson(s, TheSubscription.class);
					// Takes whatever stm_code the response holds, replacing the previous cursor.
					if (subscription.data != null)
						strCode = subscription.data.stm_code;
					if (subscription.data != null
							&& subscription.data.customs != null) {
						int len = subscription.data.customs.size();

						// Page 1 passes true to addHolders. Later pages use the one-argument form
						// to add to what is already shown.
						if (p == 1) {
							mAdapter.addHolders(subscription.data.customs, true);
						} else {
							mAdapter.addHolders(subscription.data.customs);

						}
						// The page size is 20. For example, 20 items keep load-more on, while 13
						// turn it off.
						if (len < 20) {
							mListView.setPullLoadEnable(false);
						} else {
							mListView.setPullLoadEnable(true);
						}
						mAdapter.notifyDataSetChanged();
						if (p == 1) {
							mListView.setSelection(0);
						}

						if (mAdapter.getCount() == 0)
							setEmpty("此分类暂无数据");
						else
							clearEmptView();

						mListView.stopLoadMore();
						mListView.stopRefresh();
						
					} else {
						// With no list, page 1 shows the empty text. On a later page it means the
						// end, so loading stops and load-more is turned off.
						if (p == 1)
							setEmpty("此分类暂无数据");
						else if (p != 1) {
							mListView.stopLoadMore();
							mListView.stopRefresh();
							mListView.setPullLoadEnable(false);
							mAdapter.notifyDataSetChanged();
						}
					}
					// Pull-to-refresh is switched off after every parsed response.
					mListView.setPullRefreshEnable(false);
					stop();
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure shows the empty text even when earlier pages are already
					// listed.
					setEmpty("此分类暂无数据");
				}
			}
		};

		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {
				hideProgress();
				stop();
				// the failed page is asked for again by the next load-more
				if (p > 1)
					p--;

				if (mAdapter.getCount() == 0)
					setEmpty("此分类暂无数据");
			}

		};

		String url = HttpUtils.getUrl(input);

		HttpUtils.get(getActivity(), url, sucess, onFailed);
	}


	@Override
	public void onRefresh() {
		p = 1;
		load();
	}
	
	
	/**
	 * Reloads from page 1. Resetting isFirstLoaded also makes the next visible loadData call
	 * request page 1 again. load is called before showProgress.
	 */
	public void refresh(){
		isFirstLoaded = false;
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
		p = 1;
		load();
		showProgress();
	}

}
