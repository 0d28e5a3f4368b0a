/*
 * Shows a paged list of posts for one category, filling it first from cached JSON and then from
 * the network, with native express ads mixed into the rows. Pull-to-refresh and load-more send the
 * same GET request with id 2006, and onSuccess passes the body to setData. setData replaces the
 * list when stm_code is "0" and appends otherwise, then stores the server's next stm_code. page,
 * stm_code, newList and mAdViewList are shared between requests and ad placement: each network
 * batch starts an ad load, and onADLoaded places ads using those values.
 */
package com.lantania.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantania.R;
import com.lantania.adapter.CommendAdapte;
import com.lantania.base.ADConstants;
import com.lantania.base.BaseFragment;
import com.lantania.base.MApplication;
import com.lantania.base.RefreshLoadingListener;
import com.lantania.bean.Categoryitem;
import com.lantania.bean.CommendNewPostsItem;
import com.lantania.network.HttpManager;
import com.lantania.network.HttpParameters;
import com.lantania.network.MCallback;
import com.lantania.network.ParserJson;
import com.lantania.utils.preference.CacheUtil;
import com.manager.unit.PreferenceUtil;
import com.lantania.view.LoadingView;
import com.lantania.view.XListViewListener;
import com.lantania.view.XSearchListView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements XListViewListener, MCallback,NativeExpressAD.NativeExpressADListener {

	private Context mContext;
	private String cate_id;
	private XSearchListView listView;
	private CommendAdapte adapter;
	private LoadingView loadingView;
	private List<CommendNewPostsItem> newList = new ArrayList<CommendNewPostsItem>();
	/**
	 * Sent with every request and replaced by each non-empty response; "0" marks a first page,
	 * which makes setData replace the list and cache the JSON.
	 */
	private String stm_code = "0";
	// 下面是广点通广告所需要的东西
	private NativeExpressAD mADManager;
	private List<NativeExpressADView> mAdViewList = new ArrayList<NativeExpressADView>();
	/**
	 * One-based page number: onRefresh resets it to 1 and onLoadMore raises it before requesting,
	 * so setData and onADLoaded already see the new value.
	 */
	private int page = 1;// 下面两个静态变量是广点通广告所需要的
	/**
	 * In a first batch, ads go at index 3 and then every 6 items, so 3, 9 and 15 for AD_COUNT 3.
	 */
	public static int FIRST_AD_POSITION = 3;
	public static int ITEMS_PER_AD = 6;
    public static final int AD_COUNT = 3;

	/**
	 * The category id travels in the arguments bundle under "content", and onCreate reads it back.
	 */
	public static CategoryFragment newInstance(String str) {
		CategoryFragment fragment = new CategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("content", str);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void setNight(){
		super.setNight();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		cate_id=getArguments().getString("content");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_listview, null);
		listView = (XSearchListView) view.findViewById(R.id.listView);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until setData sees a page of at least 20 posts.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new CommendAdapte(mContext);
		listView.setAdapter(adapter);

		initData();
		return view;
	}
	private void initData() {
		// Same key that setData writes for a first-page network response. Cached JSON is applied
		// with fromNetwork false, so it neither rewrites the cache nor loads ads.
		String json = CacheUtil.getInstance().getData("get_category" + cate_id);
		if(!TextUtils.isEmpty(json)){
			setData(json,false);
		}else{
			loadingView.setVisibility(View.VISIBLE);
			loadingView.loading();
		}
		// The Handler binds to the looper of the thread running onCreateView, so the delayed
		// Update runs on that thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				listView.Update();
			}
		}, 1000);
	}

	public void onRefresh() {
		stm_code = "0";
		page = 1;
		HttpParameters params = new HttpParameters();
		params.add("action", "category");
		params.add("cate_id", cate_id);
		params.add("stm_code", stm_code);
		params.add("p", page);
		params.add("uid",PreferenceUtil.getInstance().getString("user_id", ""));
		MApplication.getInstance().request(HttpManager.HttpType.GET, 2006, "https://api.bizreader.example/v3.4/?",
				params, this);
	}

	public void onLoadMore() {
		page = page + 1;
		HttpParameters params = new HttpParameters();
		params.add("action", "category");
		params.add("cate_id", cate_id);
		params.add("stm_code", stm_code);
		params.add("p", page);
		params.add("uid",PreferenceUtil.getInstance().getString("user_id", ""));
		MApplication.getInstance().request(HttpManager.HttpType.GET, 2006, "https://api.bizreader.example/v3.4/?",
				params, this);
	}

	public void onSuccess(int id, Object obj) {
		switch (id) {
		case 2006:
			listView.stopRefresh();
			listView.stopLoadMore();
			loadingView.setVisibility(View.GONE);
			loadingView.removeLoading();
			// fromNetwork true lets setData cache a first page and start an ad load.
			setData(obj.toString(),true);
			break;
		}
	}

	private void setData(String json,boolean fromNetwork) {
		Categoryitem item = ParserJson.getInstance().getCommend_category(json);
		if (item != null) {
			List<CommendNewPostsItem> posts = item.getQuestion_list();
			// A missing or empty post list leaves the rows, stm_code and load-more state
			// unchanged.
			if (posts != null && posts.size() > 0) {
				// Twenty posts count as a full page. For example, page 3 returning 12 posts turns
				// load-more off and shows the no-more state, while a short first page only turns
				// load-more off.
				if (posts.size() >= 20) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
					if (page>1) {
						listView.setNoMore(true);
					}
				}
				if (stm_code.equals("0")) {
					if(fromNetwork){
						CacheUtil.getInstance().setData("get_category" + cate_id, json);
					}
					// newList becomes the parsed list itself, so later pages are appended into it.
					newList = posts;
					adapter.setData(newList, true);
					// The adapter dropped the earlier ads, so the next batch is a first batch again.
					for (NativeExpressADView ad : mAdViewList) {
						ad.destroy();
					}
					mAdViewList.clear();
				} else {
					newList.addAll(posts);
					adapter.setData(newList, false);
				}
				if(fromNetwork){
					initNativeAD();
				}
				// After this, onLoadMore appends; only onRefresh sets stm_code back to "0".
				stm_code = item.getStm_code();
			}
		}
	}

	public void onException(int id, Throwable throwable) {
		switch (id) {
		case 2006:
			listView.stopRefresh();
			listView.stopLoadMore();
			// The retry action calls onRefresh, which restarts from page 1 with stm_code "0".
			loadingView.nullLoading(new RefreshLoadingListener() {
				@Override
				public void refreshLoading() {
					onRefresh();// 网络恢复时重新加载数据
				}
			});
			break;
		}
	}

	public boolean isValidate() {
		return true;
	}


	private void initNativeAD(){
		// Each batch builds a new loader asking for AD_COUNT ads at 360x90; the results arrive in
		// onADLoaded.
		ADSize adSize = new ADSize(360, 90);
		mADManager = new NativeExpressAD(mContext, adSize, ADConstants.TX_APPID, ADConstants.TX_NativePos_list_ID, this);
		mADManager.loadAD(AD_COUNT);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mAdViewList != null) {
			for (NativeExpressADView ad : mAdViewList) {
				ad.destroy();
			}
			mAdViewList.clear();
		}
	}

	@Override
	public void onNoAD(AdError adError) {
	}

	@Override
	public void onADLoaded(List<NativeExpressADView> list) {
		Log.i("AD_DEMO", "onADLoaded mAdViewList: " + list.size());
		// An empty mAdViewList means this is the first batch since a refresh or a new view.
		if(mAdViewList.size() == 0){
			for (int i = 0; i < list.size(); i++) {
				int position = FIRST_AD_POSITION + (ITEMS_PER_AD * i);
				Log.i("AD_DEMO", "position = " + position);
				// Positions past the end are skipped. With 10 posts, ads go at 3 and 9, and the ad
				// for 15 is dropped.
				if (position < newList.size()) {
					adapter.addADViewToPosition(position, list.get(i));
				}
			}
		}else{
			for (int i = 0; i < list.size(); i++) {
				// Start of the newest page, plus 6 per ad, plus the ads already placed. On page 2
				// with 3 ads placed: 23, 29, 35. Any position past the end goes to the last index
				// instead.
				int position = (page - 1) * 20 + ITEMS_PER_AD * i + mAdViewList.size();
				Log.i("AD_DEMO", "position = " + position);
				if(position<newList.size()){
					adapter.addADViewToPosition(position, list.get(i));
				}else{
					adapter.addADViewToPosition(newList.size()-1, list.get(i));
				}
			}
		}
		// Every ad of the batch is recorded, including skipped ones, so refresh and onDestroyView
		// destroy them all and later offsets count them.
		mAdViewList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRenderFail(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onRenderFail");
	}

	@Override
	public void onRenderSuccess(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onRenderSuccess");
	}

	@Override
	public void onADClosed(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onADClosed");
		if (adapter != null) {
			// The closed ad leaves the adapter but stays in mAdViewList, so it still counts in the
			// next batch's offset.
			adapter.removeADView(adView);
		}
	}

	@Override
	public void onADExposure(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onADExposure");
	}

	@Override
	public void onADClicked(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onADClicked");
	}

	@Override
	public void onADLeftApplication(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onADLeftApplication");
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onADOpenOverlay");
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView adView) {

	}
}
