/*
 * Shows one category's posts from the server in a pull-to-refresh list, with a header of two
 * featured posts, a daily-quote header and native ads placed between items. onCreate picks the
 * category id from the application tag, and onCreateView builds both headers and the adapter, then
 * initData shows cached content and calls onRefresh. onRefresh and onLoadMore send requests whose
 * answers come back through onSuccess or onException, keyed by the codes 2001 for posts and 2052
 * for quotes. Post pages go through setData, which fills the header and adapter and, for network
 * data, asks for an ad batch that onADLoaded inserts. The fields page, stm_code, newList and
 * mAdViewList are shared across these callbacks.
 */
package com.lantania.main.fragment.branch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.R;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.activity.OneSentence.OneSentenceDetailActivity;
import com.lantania.activity.OneSentence.OneSentenceListActivity;
import com.lantania.adapter.CommendAdapte;
import com.lantania.base.ADConstants;
import com.lantania.base.BaseFragment;
import com.lantania.base.MApplication;
import com.lantania.base.RefreshLoadingListener;
import com.lantania.bean.Categoryitem;
import com.lantania.bean.CommendNewPostsItem;
import com.lantania.bean.YIyanItem;
import com.lantania.network.HttpManager;
import com.lantania.network.HttpParameters;
import com.lantania.network.MCallback;
import com.lantania.network.ParserJson;
import com.manager.utils.SkinBuilder;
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

public class CommendFragment2 extends BaseFragment implements XListViewListener, MCallback,NativeExpressAD.NativeExpressADListener {
	/**
	 * Number of ads asked for in each loadAD call; one batch is requested per page that arrives
	 * from the network.
	 */
	public static final int AD_COUNT = 3;

	private XSearchListView listView;
	private CommendAdapte adapter;

	private Context mContext;
	private String cate_id;
	private LoadingView loadingView;
	/**
	 * Page being requested or handled: onRefresh resets it to 1 and onLoadMore raises it, and
	 * setData and onADLoaded read it to decide how to treat the response.
	 */
	private int page = 1;
	private boolean isEnd = false;

	private View header;
	/**
	 * First two posts of page one, shown in the header; both are null when page one has fewer than
	 * two posts.
	 */
	private CommendNewPostsItem heardItem;
	private CommendNewPostsItem heardItem2;
	private ImageView image2, image3;
	private TextView title2, title3;
	TextView time2, time3;
	LinearLayout layout2, layout3;
	private View header2;
	private TextView content_text, riqi_text, wangqi_text;
	private LinearLayout ones_layout;
	/**
	 * Posts shown below the header: on page one a subList of the parsed page, later pages appended
	 * to it; ad positions are checked against its size.
	 */
	private List<CommendNewPostsItem> newList = new ArrayList<>();
	/**
	 * Token from the last non-empty page, sent with the next load-more request; a refresh always
	 * sends "0" instead.
	 */
	private String stm_code = "0";

	View View_line, View_line2;
	ArrayList<YIyanItem> list;
	private TextView name_text;
	private NativeExpressAD mADManager;

	/**
	 * Every ad view received since the last page-one load, including ones not placed; its size
	 * tells onADLoaded whether a batch is the first and offsets later positions.
	 */
	private List<NativeExpressADView> mAdViewList = new ArrayList<NativeExpressADView>();

	/**
	 * First batch goes at positions 3 + 6 * i, so with three ads at 3, 9 and 15, dropping any at
	 * or past newList's size.
	 */
	public static int FIRST_AD_POSITION = 3;
	public static int ITEMS_PER_AD = 6;

	public static CommendFragment2 newInstance() {
		CommendFragment2 fragment = new CommendFragment2();
		return fragment;
	}

	@Override
	public void setNight() {
		super.setNight();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		SkinBuilder.setTitle(content_text);
		SkinBuilder.setTitle(riqi_text);

		SkinBuilder.setTitle(title2);
		SkinBuilder.setTitle(title3);

		SkinBuilder.setContentBackGround(header);
		SkinBuilder.setBackGround(View_line);
		SkinBuilder.setBackGround(View_line2);
		SkinBuilder.setContentBackGround(ones_layout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// A tag matching none of the branches leaves cate_id null, which then goes into the cache
		// key and the request parameters as is.
		String tag = MApplication.getTag(mContext);
		if (tag.equals("jk")) {
			cate_id = "24";
		} else if (tag.equals("qc")) {
			cate_id = "10";
		} else if (tag.equals("yl")) {
			cate_id = "4";
		} else if (tag.equals("ye")) {
			cate_id = "28";
		} else if (tag.equals("ty")) {
			cate_id = "3";
		} else if (tag.equals("ss")) {
			cate_id = "12";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_listview, null);
		listView = (XSearchListView) view.findViewById(R.id.listView);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		header = inflater.inflate(R.layout.commend_heard_view1, null);
		// Hidden until setHeaderData has two posts to show.
		header.setVisibility(View.GONE);
		listView.addHeaderView(header);
		header2 = inflater.inflate(R.layout.onesent_heard_view, null);
		// The quote header is measured and pulled up by its own height so it takes no space until
		// a quote arrives; a padding of 0 makes it visible again.
		header2.measure(0, 0);
		int h = header2.getMeasuredHeight();
		header2.setPadding(0, -h, 0, 0);
		listView.addHeaderView(header2);
		initHeaderView(header);
		initHeaderView2(header2);

		listView.setPullRefreshEnable(true);
		// Load-more stays off until setData receives a page of at least 20 posts.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new CommendAdapte(mContext);
		listView.setAdapter(adapter);

		initData();
		return view;
	}

	private void initData() {
		list = MApplication.getInstance().getYiyanList();
		// Shows the quote list already held by the application; the date line reads, for day 5 and
		// month 3, "一言  5/3.".
		if (list != null && list.size() > 0) {
			try {
				header2.setPadding(0, 0, 0, 0);
				name_text.setText(list.get(0).getSource_author() + "  -  " + list.get(0).getSource_name());
				content_text.setText(list.get(0).getContent());
				riqi_text.setText(
						"一言  " + list.get(0).getDate_arr().getDay() + "/" + list.get(0).getDate_arr().getMonth() + ".");
			} catch (Exception e) {
			}
		}

		// Cached page-one data is shown at once but not written back and does not load ads
		// (fromNetwork false); the refresh below always runs.
		String data = CacheUtil.getInstance().getData("get_category" + cate_id);
		if (!TextUtils.isEmpty(data)) {
			setData(data, false);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.loading();
		}
		onRefresh();
	}

	private void initHeaderView(View header) {
		View_line = header.findViewById(R.id.View_line);
		image2 = (ImageView) header.findViewById(R.id.image2);
		image3 = (ImageView) header.findViewById(R.id.image3);
		title2 = (TextView) header.findViewById(R.id.title2);
		title3 = (TextView) header.findViewById(R.id.title3);
		time2 = (TextView) header.findViewById(R.id.time2);
		time3 = (TextView) header.findViewById(R.id.time3);
		layout2 = (LinearLayout) header.findViewById(R.id.layout2);
		layout3 = (LinearLayout) header.findViewById(R.id.layout3);

	}

	private void initHeaderView2(View header) {
		View_line2 = header.findViewById(R.id.View_line2);
		name_text = (TextView) header.findViewById(R.id.name_text);
		content_text = (TextView) header.findViewById(R.id.content_text);
		wangqi_text = (TextView) header.findViewById(R.id.wangqi_text);
		riqi_text = (TextView) header.findViewById(R.id.riqi_text);
		ones_layout = (LinearLayout) header.findViewById(R.id.ones_layout);
		wangqi_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OneSentenceListActivity.class);
				mContext.startActivity(intent);
			}
		});

		// Opens the quote detail at the first item, passing the whole application-held quote list.
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OneSentenceDetailActivity.class);
				intent.putExtra("position", 0);
				intent.putExtra("p", 1);
				intent.putExtra("list", MApplication.getInstance().getYiyanList());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Two independent requests are sent, and their answers may come back in either order.
		isEnd = false;
		page = 1;

		HttpParameters params = new HttpParameters();
		params.add("action", "yiyan");

		MApplication.getInstance().request(HttpManager.HttpType.GET, 2052, "https://api.example/v3.4/?", params, this);

		HttpParameters parameters = new HttpParameters();
		parameters.add("action", "branch");
		parameters.add("cate_id", cate_id);
		parameters.add("stm_code", "0");
		parameters.add("p", page);
		parameters.add("uid", PreferenceUtil.getInstance().getString("user_id", ""));
		MApplication.getInstance().request(HttpManager.HttpType.GET, 2001, "https://api.example/v3.4/?", parameters, this);
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request, and stm_code carries the token from the previous
		// response.
		isEnd = true;
		page++;

		HttpParameters parameters = new HttpParameters();
		parameters.add("action", "branch");
		parameters.add("cate_id", cate_id);
		parameters.add("stm_code", stm_code);
		parameters.add("p", page);
		parameters.add("uid", PreferenceUtil.getInstance().getString("user_id", ""));
		MApplication.getInstance().request(HttpManager.HttpType.GET, 2001, "https://api.example/v3.4/?", parameters, this);
	}

	@Override
	public void onSuccess(int type, Object result) {
		switch (type) {
		case 2001:
			// Both spinners are stopped because the same code 2001 serves refresh and load-more.
			listView.stopRefresh();
			listView.stopLoadMore();
			loadingView.setVisibility(View.GONE);
			loadingView.removeLoading();
			setData(result.toString(), true);
			break;
		case 2052:
			try {
				// The local list shadows the field; only a non-empty result replaces the field and
				// the application-wide copy.
				ArrayList<YIyanItem> list = ParserJson.getInstance().getCommend_yiyan(result.toString());
				if (list != null && list.size() > 0) {
					this.list = list;
					MApplication.getInstance().setYiyanList(list);
					header2.setPadding(0, 0, 0, 0);
					name_text.setText(list.get(0).getSource_author() + "  -  " + list.get(0).getSource_name());
					content_text.setText(list.get(0).getContent());
					riqi_text.setText(
							"一言  " + list.get(0).getDate_arr().getDay() + "/" + list.get(0).getDate_arr().getMonth() + ".");
				}
			} catch (Exception e) {
			}

			break;
		}
	}

	private void setData(String result, boolean fromNetwork) {
		Categoryitem item = ParserJson.getInstance().getCommend_category(result);

		if (item != null) {
			List<CommendNewPostsItem> temps = item.getQuestion_list();
			if (temps != null && temps.size() > 0) {
				// 20 counts as a full page: fewer posts disable load-more and, after page one,
				// mark the list as ended, so page 3 returning 7 posts sets no-more.
				if (temps.size() >= 20) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
					if (page > 1) {
						listView.setNoMore(true);
					}
				}
				if (page == 1) {
					// On page one the first two posts go to the header and the rest start the
					// list; a lone post starts the list.
					heardItem = temps.size() > 1 ? temps.get(0) : null;
					heardItem2 = temps.size() > 1 ? temps.get(1) : null;
					setHeaderData();
					if (fromNetwork) {
						CacheUtil.getInstance().setData("get_category" + cate_id, result);
					}
					// Skips the two header posts, so a 20-post page one leaves 18 list items; with
					// one post the list starts at 0.
					newList = temps.subList(heardItem2 == null ? 0 : 2, temps.size());
					adapter.setData(newList, true);
					// The adapter dropped the earlier ads, so the next batch is a first batch again.
					for (NativeExpressADView adView : mAdViewList) {
						adView.destroy();
					}
					mAdViewList.clear();
				} else {
					newList.addAll(temps);
					adapter.setData(newList, false);
				}
				
				if (fromNetwork) {
					// Cached pages never request ads; each network page asks for a new batch.
					initNativeAD();
				}
				
				// Only updated when the page had posts, so an empty page keeps the previous token.
				stm_code = item.getStm_code();
			}

		}
	}

	private void setHeaderData() {
		try {
			// The header is filled and shown only when both posts exist; any exception here is
			// swallowed and the header keeps its previous state.
			if (heardItem != null && heardItem2 != null) {
				MApplication.setImage(heardItem.getPost_thumbnail(), image2, R.mipmap.defalult_news_bg);
				title2.setText(heardItem.getPost_title());
				layout2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the field at click time, so after a refresh the click opens the
						// post now in the header.
						if (heardItem != null) {
							Intent intent = new Intent(mContext, ReadDetialPageActivity.class);
							intent.putExtra("post_id", heardItem.getID());
							startActivity(intent);
						}
					}
				});

				MApplication.setImage(heardItem2.getPost_thumbnail(), image3, R.mipmap.defalult_news_bg);
				title3.setText(heardItem2.getPost_title());
				layout3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (heardItem2 != null) {
							Intent intent = new Intent(mContext, ReadDetialPageActivity.class);
							intent.putExtra("post_id", heardItem2.getID());
							startActivity(intent);
						}
					}
				});

				header.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onException(int type, Throwable t) {
		switch (type) {
		case 2001:
			listView.stopRefresh();
			listView.stopLoadMore();
			// On a post-request failure the loading view offers a retry that calls onRefresh;
			// quote failures (2052) are ignored.
			loadingView.nullLoading(new RefreshLoadingListener() {

				@Override
				public void refreshLoading() {
					onRefresh();
				}
			});
			break;
		}
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	private void initNativeAD() {
		ADSize adSize = new ADSize(360, 90);
		mADManager = new NativeExpressAD(mContext, adSize, ADConstants.TX_APPID, ADConstants.TX_NativePos_list_ID, this);
		mADManager.loadAD(AD_COUNT);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ad views are destroyed with the view so they don't outlive the list that shows them.
		if (mAdViewList != null) {
			for (NativeExpressADView adView : mAdViewList) {
				adView.destroy();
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

		// An empty mAdViewList means this batch belongs to page one, so the fixed first-batch
		// positions apply.
		if (mAdViewList.size() == 0) {
			for (int i = 0; i < list.size(); i++) {
				int position = FIRST_AD_POSITION + (ITEMS_PER_AD * i);
				Log.i("AD_DEMO", "position = " + position);
				if (position < newList.size()) {
					adapter.addADViewToPosition(position, list.get(i));
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				// Later batches start at the page's offset plus the ads already held: page 2 with
				// 3 held ads gives 23, 29 and 35 for i = 0, 1, 2.
				int position = (page - 1) * 20 + (ITEMS_PER_AD * i) + mAdViewList.size();
				Log.i("AD_DEMO", "position = " + position);
				if (position < newList.size()) {
					adapter.addADViewToPosition(position, list.get(i));
				} else {
					// Positions past the end put the ad before the last post instead of dropping
					// it.
					adapter.addADViewToPosition(newList.size() - 1, list.get(i));
				}
			}
		}
		// All loaded ads are recorded, placed or not, so the next batch's offset counts them too.
		mAdViewList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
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
	public void onADExposure(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onADExposure");
	}

	@Override
	public void onADClicked(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onADClicked");
	}

	@Override
	public void onADClosed(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onADClosed");
		// 去除广告
		if (adapter != null) {
			// Closing an ad takes its view out of the adapter; mAdViewList still keeps it, so
			// later offsets still count it.
			adapter.removeADView(adView);
		}
	}

	@Override
	public void onADLeftApplication(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onADLeftApplication");
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView adView) {
		Log.i("AD_DEMO", "onADOpenOverlay");
	}
}
