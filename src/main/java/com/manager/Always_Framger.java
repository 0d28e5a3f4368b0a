/*
 * Shows the "alltop" post list in a pull-down list view, filled first from a JSON string cached in
 * the "data" preferences and then from the server. onCreateView inflates the layout, init wires
 * the list and pull listeners, and dataIsNull opens the preferences, requests page 1 when any
 * connection check passes and shows the cached list at once; the page-1 reply later replaces both
 * that list and the cache. Pulling down asks for page 1 again after a two-second wait, and pulling
 * up runs pullto, which appends page i+1. The list in data, the adapter over it and the page
 * counter i are shared by all these paths, and tapping a row opens ReadDetialPageActivity with
 * that row's post ID.
 */
package com.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.manage.mine.ReadDetialPageActivity;
import com.manage.pulldown.PullDownView;
import com.manage.pulldown.ScrollOverListView;
import com.manager.dao.Main_This_Month;
import com.manager.dao.Main_This_Month_Model;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.HttpUtil;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.WeekGetjson;
import com.lantania.R;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class Always_Framger extends Fragment implements AdapterView.OnItemClickListener {
	private ScrollOverListView listView;
	private View view;
	private List<Main_This_Month_Model> data = new ArrayList<Main_This_Month_Model>();
	private Main_This_Month main_this_month;
	private mAdapter adapter;
	private LayoutInflater inflater;
	private PullDownView pullDownView;
	private Handler handler;
	private Main_This_Month_Model main_list = new Main_This_Month_Model();
	private Intent intent;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	/**
	 * Number of the last page shown. The first load is page 1, so pullto's first ++i asks for page
	 * 2, and requestPage sets it back to 1.
	 */
	private int i=1;
	private SharedPreferences sp;
	private SharedPreferences.Editor edt;
	private String newpostsJson,weektopJson,monthtopJson,alltopJson;
	private ProgressDialog dialog;
	private ListView mListView;
	private HttpHandler<String>httpHandler;
	
	/**
	 * Parses a cached reply and shows its list in a new adapter. Null or empty input leaves the
	 * list as it is, and a parse failure is only printed.
	 */
	public void Cache_Data(String str){
		if (str!=null&&!str.equals("")) {
			try {
				main_this_month = ParseJsonUtils.parseByGson(str, Main_This_Month.class);
				data = main_this_month.getData();
				System.out.println("--------------data--------"+data);
				adapter = new mAdapter(data);
				listView.setAdapter(adapter);		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must run after init, because the cache is shown through listView. It must also run before
	 * any requestPage reply arrives, because onSuccess writes the cache through the edt set here.
	 * The request goes out first but its reply comes later, so Cache_Data shows the cached list
	 * meanwhile; offline, both calls parse the same cached string.
	 */
	public void dataIsNull(){
		sp=getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		edt=sp.edit();
		newpostsJson=sp.getString("newposts", "");
		System.out.println("============str1========="+newpostsJson);
		weektopJson=sp.getString("weektop", "");
		monthtopJson=sp.getString("monthtop", "");
		alltopJson=sp.getString("alltop", "");
		judge_from_cache(alltopJson);
		Cache_Data(alltopJson);
	}
	
	private void requestPage() {
		// Always asks for page 1 of "alltop"; later pages come from pullto.
		RequestParams params=HttpUtil.BaseUrl("alltop", "1");
		HttpUtils httpUtils=HttpUtil.baseHttpUtils();
		 httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, "http://app.example/api/v3/", params,
					new RequestCallBack<String>() {
						// A failed request changes nothing: the list shown and i stay as they are.
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {					
						}
						@Override
						public void onStart() {
							 super.onStart();
						}
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							try {
								main_this_month = ParseJsonUtils.parseByGson(info.result, Main_This_Month.class);
								// A null list with no error flag keeps the old list and adapter. A
								// list is cached, and load-more starts again from page 2. An error
								// flag shows the cached "alltop" entry again, also from page 2.
								if(main_this_month.getIsError()==0){
									if (main_this_month.getData()!=null) {
										edt.putString("alltop", info.result).commit();
										data=main_this_month.getData();
										i = 1;
										adapter=new mAdapter(data);
										listView.setAdapter(adapter);
									}
								}else{
									i = 1;
									Cache_Data(sp.getString("alltop", ""));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}			
						}			
					});    		 
	}
	private void getNewString(final Handler handler) {	
	    		new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (Exception e) {
							Thread.interrupted();
							e.printStackTrace();
						}	

						for(int i=0;i<data.size();i++){
							main_list=data.get(i);
							System.out.println("----------------main_list:"+main_list);
							handler.obtainMessage(0, main_list).sendToTarget();
						}	
					}
				}).start();	
	}
	
	/**
	 * Needs view inflated first. The first initArrays call only closes the first-load state after
	 * two seconds; the rows shown come from dataIsNull.
	 */
	public void init() {
		main_this_month=new Main_This_Month();
		inflater = LayoutInflater.from(getActivity());
		handler = new Handler();
		intent = new Intent();
		pullDownView = (PullDownView)view. findViewById(R.id.pulldownview);
		pullDownView.enableAutoFetchMore(true, 0);
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(this);
		initArrays(new Handler() {
			@Override
			public void handleMessage(Message msg) {						
			pullDownView.notifyDidDataLoad(false);				
			}
		});
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onLoadMore() {
				// pullto adds the next page to the list and reports the load done.
				pullto();
			}
			@Override
			public void onRefresh() {
				// A refresh waits two seconds, then sends the page-1 request and closes the
				// refresh at once with the list held now. The reply replaces the list later,
				// inside requestPage.
				initArrays(new Handler() {
					@Override
					public void handleMessage(Message msg) {
				    requestPage();
				    if (adapter != null)
				    	adapter.notifyDataSetChanged();
					pullDownView.notifyDidRefresh(data.isEmpty());						
					}
				});
			}
		});
	}
	/**
	 * Sleeps two seconds on a new thread, then sends message 0 carrying data to the given handler.
	 * Both callers use it only as a delayed signal.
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
		  		handler.obtainMessage(0, data).sendToTarget();
			}
		}).start();
	}

	/**
	 * Shows the list it is given rather than a copy, so rows follow changes to that list once
	 * notifyDataSetChanged is called; pullto's addAll relies on this. getItem gives null, so row
	 * data is read from data by position, as onItemClick does.
	 */
	class mAdapter extends BaseAdapter{
		List<Main_This_Month_Model>id;
		public mAdapter(List<Main_This_Month_Model>id){
			this.id=id;
		}
		@Override
		public int getCount() {
			return id.size();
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
			Main_This_Month_Model data=id.get(position);
			// A recycled row view is reused when one is given. The three text views are looked up
			// again on each call and stored in fragment fields, which end up holding the last row
			// bound.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.manageritem, null);
			}
			tv1 = (TextView) convertView.findViewById(R.id.tv_manager1);
			tv2 = (TextView) convertView.findViewById(R.id.tv_manager2);
			tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
			ImageView imageView=(ImageView)convertView.findViewById(R.id.iv_manager);
			tv1.setText(data.getPost_title());
			tv2.setText(data.getPost_excerpt());
			tv3.setText(data.getHits_count());
			ImageLoaderUtils.loadImageByURL(data.getPost_thumbnail(), imageView,getActivity());
			return convertView;
	}
	}
	

	/**
	 * Passing any one of the three connection checks is enough to request page 1. Otherwise the
	 * given cached string is parsed and shown, and an empty string leaves the list empty.
	 */
	public void judge_from_cache(String alltopJson) {
		if (HttpUtil.isNetWorkConnect(getActivity())
				|| HttpUtil.isWifiConnected(getActivity())
				|| HttpUtil.isMobileConnected(getActivity())) {
			System.out.println("-------------in");
			requestPage();
		} else {
			System.out.println("-----------wuwanmg-----------");
			if (alltopJson!=null&&!alltopJson.equals("")) {
				try {
					main_this_month = ParseJsonUtils.parseByGson(alltopJson, Main_This_Month.class);
					data = main_this_month.getData();
					adapter = new mAdapter(data);
					listView.setAdapter(adapter);		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	private void loading(String tip) {
		dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(tip);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {				
			}
		});
		dialog.show();	      		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view= LayoutInflater.from(getActivity()).inflate(R.layout.main_list_item, null);
		init();
		try {
			dataIsNull();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the row position, used as an index into data, the list the adapter shows.
		intent.setClass(getActivity(), ReadDetialPageActivity.class);
		String post_id=data.get(arg2).getID();
		intent.putExtra("post_id", post_id);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		// StatService pause and resume calls are made in pairs as the fragment leaves and returns
		// to the screen.
		super.onPause();
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
	}
	
	/**
	 * i is the page shown last: the first load-more sends p=2. The page is added after the list
	 * shown; an empty page is the end.
	 */
	private void pullto() {
		System.out.println("-------33---");
		// BaseUrls gives the alltop parameters without a page, and p is added here. For example,
		// with i at 1, ++i makes i 2 and sends p=2.
		RequestParams params=HttpUtil.BaseUrls("alltop");
		params.addQueryStringParameter("p", (++i) + "");
		System.out.println("--------------------i"+i);
		HttpUtils httpUtils=HttpUtil.baseHttpUtils();
		 httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, "http://app.example/api/v3/", params,
					new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
							// The page was not added: the next load-more asks for it again.
							i--;
							pullDownView.notifyDidLoadMore(false);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							System.out.println("------json="+arg0.result);
							// get_month gives the page's list, or null for a refused reply.
							List<Main_This_Month_Model> page = WeekGetjson.get_month(arg0.result);
							System.out.println("--------------data--------"+page);
							// A refusal brings no page: it is a failed load.
							if (page == null) {
								// Calling onFailure here undoes the ++i, just as a network failure
								// does.
								onFailure(null, arg0.result);
								return;
							}
							// With no list yet (a refused or unreachable first start), the page is shown on its own.
							if (data == null || adapter == null) {
								data = page;
								adapter = new mAdapter(data);
								listView.setAdapter(adapter);
							} else {
								data.addAll(page);
								adapter.notifyDataSetChanged();
							}
							pullDownView.notifyDidLoadMore(page.isEmpty());
						}
					});	
	}
}
