/*
 * Shows the "newposts" post list in a pull-down list view, with paging, merging of pages, and
 * caching of page 1 in the "data" preferences. onCreateView inflates the layout, init wires the
 * pull listeners, and readCacheData opens the preferences, shows the cached page-1 reply if there
 * is one and requests the current page. Pulling up raises pageNumber and pulling down sets it to
 * 1; each then calls requestPage, which cancels any open request, merges the reply into data and
 * sends message 0 to mHandler. updateUiByResult then binds or refreshes the adapter and tells the
 * pull view whether more pages remain. A failed or refused reply lowers pageNumber again and
 * closes both pull states.
 */
package com.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.manage.mine.ReadDetialPageActivity;
import com.manage.pulldown.PullDownView;
import com.manage.pulldown.ScrollOverListView;
import com.manager.dao.Main_Model_List;
import com.manager.dao.Main_Return_List;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.HttpUtil;
import com.manager.unit.ImageLoaderUtils;
import com.lantania.R;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class Last_Update_Framger extends Fragment implements AdapterView.OnItemClickListener {
	private ScrollOverListView listView;
	private View view;
	private Main_Return_List main_return_list;
	private mAdapter adapter;
	private LayoutInflater inflater;
	private PullDownView pullDownView;
	private Handler handler;
	private Intent intent;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private List<Main_Model_List> data;
	private Main_Model_List main_list = new Main_Model_List();
	/**
	 * Page that requestPage asks for; at 1 the reply replaces the list instead of extending it.
	 */
	private int pageNumber = 1;
	private SharedPreferences sp;
	private SharedPreferences.Editor edt;
	private String newpostsJson,weektopJson,monthtopJson,alltopJson,strimurl;
	private HttpHandler<String> httpHandler;
	private boolean isWifi;
	private boolean isMobile;
	private boolean isGBRS;
	private boolean is_load_cache=false;
	
	/**
	 * Starts with an empty list, so data becomes null only if a parsed cache or reply carries no
	 * list.
	 */
	public Last_Update_Framger() {
		super();
		pageNumber = 1;
		main_return_list = new Main_Return_List();
		data = new ArrayList<Main_Model_List>();
	}
	
	
	private void Cache_Data(String str)throws Exception {
			if (str!=null&&!str.equals("")) {
				try {
					main_return_list = ParseJsonUtils.parseByGson(str, Main_Return_List.class);
					data = main_return_list.getData();
					adapter = new mAdapter(data);
					listView.setAdapter(adapter);		
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
	}
	
	private void requestPage() {
		LogUtils.e("-------开始查询数据---->");
		// Stopping the open request first means only the newest request's reply changes the list.
		// For example, a refresh during a load-more drops the load-more reply.
		if(httpHandler!=null){
			httpHandler.stop();
			httpHandler=null;
		}
		// Sends pageNumber as it stands; onLoadMore raises it before calling.
		RequestParams params=HttpUtil.BaseUrl("newposts", pageNumber+"");
		HttpUtils httpUtils=HttpUtil.baseHttpUtils();
		httpHandler= httpUtils.send(HttpRequest.HttpMethod.GET, "http://app.example/api/v3/", params,
			new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0,String arg1) {
					// The page was not added: the next load-more asks for it again.
					if(pageNumber>1)
						pageNumber--;
					// Both pull states are closed, because the failed request may have come from
					// either one.
					pullDownView.notifyDidLoadMore(false);
					pullDownView.notifyDidRefresh(false);
				}
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					try {
						main_return_list = ParseJsonUtils.parseByGson(info.result, Main_Return_List.class);	
						// A nonzero error flag is handled like a network failure, so pageNumber is
						// lowered again.
						if(main_return_list.getIsError()==0){
							List<Main_Model_List> tempData = main_return_list.getData();
							// Only page 1 with a list is written, so the cache holds a first page.
							if(pageNumber==1&&tempData!=null)
								edt.putString("newposts", info.result).commit();
							// Page 1 takes the place of the list shown; later pages add only the
							// items contains finds no equal entry for. A reply with no list keeps
							// the list shown.
							if(data==null)
								data=tempData;
							else if(tempData!=null){
								if(pageNumber==1)
									data.clear();
								for(Main_Model_List bean:tempData){
									// contains uses equals, so an item equal to one already in
									// data is skipped.
									if(!data.contains(bean)){
										data.add(bean);
									}
								}
							}
							// The view update runs through mHandler rather than here. A parse
							// failure goes to the catch below, which sends no message and closes
							// no pull state.
							mHandler.sendEmptyMessage(0);
						}else
							onFailure(null, info.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	}
	
	/**
	 * Needs view inflated first. readCacheData runs after this, because the cached list is shown
	 * through listView.
	 */
	public void init() {
		inflater = LayoutInflater.from(getActivity());
		handler = new Handler();
		intent = new Intent();
		pullDownView = (PullDownView)view.findViewById(R.id.pulldownview);
		pullDownView.enableAutoFetchMore(true, 0);
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(this);
		// Load-more and refresh share requestPage and differ only in pageNumber. For example,
		// pageNumber is 3 after two load-mores from the start, and 1 after a refresh.
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onLoadMore() {
				pageNumber++;
			    requestPage();
			}
			@Override
			public void onRefresh() {
				pageNumber = 1;
				requestPage();
			}
		});
		initArrays(new Handler() {
			@Override
			public void handleMessage(Message msg) {						
			pullDownView.notifyDidDataLoad(false);				
			}
		});
	}
	
	/**
	 * Sleeps two seconds on a new thread, then signals the handler made in init; it serves only as
	 * a delay before the first-load state is closed.
	 */
	private void initArrays(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}
				// With data null, a toast is shown on the main thread and the first-load-done
				// message is never sent.
				if (data == null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "网络不稳定", Toast.LENGTH_LONG).show();
						}
					});
				} else {
					handler.obtainMessage(0, data).sendToTarget();
				}
			}
		}).start();
	}

	class mAdapter extends BaseAdapter {
		List<Main_Model_List> id;
		public mAdapter(List<Main_Model_List> id) {
			this.id = id;
		}
		@Override
		public int getCount() {
			// A null or empty list gives zero rows, so an adapter can exist before any list
			// arrives.
			return id!=null&&!id.isEmpty() ? id.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Main_Model_List data = id.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.manageritem, null);
			}
			tv1 = (TextView) convertView.findViewById(R.id.tv_manager1);
			tv2 = (TextView) convertView.findViewById(R.id.tv_manager2);
			tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.iv_manager);
			// Sets the image background to alpha 51 of 255, about one fifth opacity, both before
			// and after the image load starts.
			imageView.getBackground().setAlpha(51);
			tv1.setText(data.getPost_title());
			tv2.setText(data.getPost_excerpt());
			tv3.setText(data.getHits_count());
			ImageLoaderUtils.loadImageByURL(data.getPost_thumbnail(), imageView,getActivity());
			imageView.getBackground().setAlpha(51);
			return convertView;
		}
	}
	
	private void judge_from_cache(String newpostsJson) throws Exception{
		if (HttpUtil.isNetWorkConnect(getActivity())
				|| HttpUtil.isWifiConnected(getActivity())
				|| HttpUtil.isMobileConnected(getActivity())) {
			LogUtils.e("------进来请求网络数据-------");
			requestPage();
		} else {
			LogUtils.e("------获取缓存-----------");
			if (!TextUtils.isEmpty(newpostsJson)) {
				try {
					main_return_list = ParseJsonUtils.parseByGson(newpostsJson, Main_Return_List.class);
					data = main_return_list.getData();
					adapter = new mAdapter(data);
					listView.setAdapter(adapter);		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try{
		LogUtils.e("------------创建View---------->");
		view= LayoutInflater.from(getActivity()).inflate(R.layout.main_list_item, null);
		init();
		readCacheData();
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
	
	@Override
	public void onDestroy() {
		LogUtils.e("-----【onDestroy】---------->");
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		LogUtils.e("-----【onDestroyView】---------->");
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		LogUtils.e("-----【onDetach】---------->");
		super.onDetach();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		System.out.println("------1 item click-------");
		intent.setClass(getActivity(), ReadDetialPageActivity.class);
		// arg2 indexes data directly; updateUiByResult keeps the adapter over this same list.
		String post_id = data.get(arg2).getID();
		intent.putExtra("post_id", post_id);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		LogUtils.e("-----【onPause】---------->");
		super.onPause();
		// StatService pause and resume calls are made in pairs as the fragment leaves and returns
		// to the screen.
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		LogUtils.e("-----【onResume】---------->");
		super.onResume();
		StatService.onResume(getActivity());

	}
	
	
	@Override
	public void onStart() {
		LogUtils.e("-----【onStart】---------->");
		super.onStart();
	}
	
	@Override
	public void onStop() {
		LogUtils.e("-----【onStop】---------->");
		super.onStop();
	}
	
	/**
	 * Shows the cached "newposts" first, then always requests the current page. An accepted page 1
	 * takes the cached list's place and becomes the new cache.
	 */
	private void readCache()throws Exception{
		if (!TextUtils.isEmpty(newpostsJson)) {
			main_return_list = ParseJsonUtils.parseByGson(newpostsJson, Main_Return_List.class);
			data = main_return_list.getData();
			adapter = new mAdapter(data);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		requestPage();
	}

	/**
	 * Of the entries read, only newpostsJson ("newposts") is used by readCache.
	 */
	private void readCacheData()throws Exception {
			sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
			// edt is set before readCache starts the request, because that request's reply writes
			// the page-1 cache through it.
			edt = sp.edit();
			strimurl = sp.getString("focusimg", "");
			newpostsJson = sp.getString("newposts", "");
			weektopJson = sp.getString("weektop", "");
			monthtopJson = sp.getString("monthtop", "");
			alltopJson = sp.getString("alltop", "");
			readCache();

	}
	
	/**
	 * Handler() binds to the looper of the thread that builds the fragment, so updateUiByResult
	 * runs later from that thread's queue, not inside the request callback.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0:
					updateUiByResult();
					break;
			}
		};
	};
	
	private void updateUiByResult(){
		if(data!=null&&!data.isEmpty()){
			// The adapter is built once over data (again if data is another list, as after a
			// cache with no posts). Later merges change the same list, so notifyDataSetChanged
			// is enough.
			if(adapter==null||adapter.id!=data){
				adapter=new mAdapter(data);
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			// Twenty items are taken as one full page. For example, pageNumber 2 with 35 items is
			// below 40, so the end is reported; with 40 or more, loading stays open.
			if(data.size()<(pageNumber*20)){
				pullDownView.notifyDidLoadMore(true);
				pullDownView.notifyDidRefresh(true);
			}else{
				pullDownView.notifyDidLoadMore(false);
				pullDownView.notifyDidRefresh(false);
			}
		}else 
		{
			// An empty or null list reports the end for both pull states, and any existing adapter
			// is still told to redraw.
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			pullDownView.notifyDidLoadMore(true);
			pullDownView.notifyDidRefresh(true);
		}
	}

}
