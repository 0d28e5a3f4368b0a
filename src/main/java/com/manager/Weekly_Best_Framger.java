/*
 * Shows the week's best-selling course ranking in a pull-down list, first from the JSON cached in
 * the "data" preferences and then from the network. onCreateView runs init, which wires the
 * PullDownView listeners, and dataIsNull, which reads the cache and either shows it or starts a
 * page-1 request. A refresh reply replaces the list only when its isError is "0"; any other value
 * shows the cache under "weektop" again. Load-more fetches page i+1 and appends it to the list the
 * adapter holds. The fields data, adapter and the counter i are shared by all these paths.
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
import com.manager.dao.Main_This_Week;
import com.manager.dao.Main_This_Week_Model;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.HttpUtil;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.WeekGetjson;
import com.lantania.R;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行 本周最卖的课
 */

public class Weekly_Best_Framger extends Fragment implements AdapterView.OnItemClickListener {
	/**列表项的标题 摘要 点击数*/
	private TextView tv1, tv2, tv3;
	//Listview的适配器
	private mAdapter adapter;
	/**本周最卖的课程的Bean对象*/
	private Main_This_Week_Model main_list = new Main_This_Week_Model();
	/**本周最卖的课程的Dao*/
	private Main_This_Week weekly_best_sellers = new Main_This_Week();
	//上拉 下拉自定义Listview
	private PullDownView pullDownView;
	//上拉 下拉Listview
	private ScrollOverListView listView;
	//上拉 下拉View
	private View view;
	//异步Httphandler
	private HttpHandler<String> httpHandler;
	//Progressdialog读取进度
	private ProgressDialog dialog;
	//SharedPreferences缓存
	private SharedPreferences sp;
	//SharedPreferences的存储器
	SharedPreferences.Editor edt;
	//最新 微周 本月 全部课程
	private String newpostsJson,weektopJson,monthtopJson,alltopJson;
	//infalter布局
	private LayoutInflater inflater;
	//Handler
	private Handler handler;
	//跳转想要跳转到的页面
	private Intent intent;
	/**
	 * The list the adapter shows. Refresh and cache loads replace it; load-more appends to it in
	 * place, and the adapter keeps the same object.
	 */
	private List<Main_This_Week_Model> data=new ArrayList<Main_This_Week_Model>();
	/**
	 * 缓存数据
	 */
	public void Cache_Data(String weektopJson) throws Exception {
		if(weektopJson!=null&&!weektopJson.equals("")){
			try{
				weekly_best_sellers = ParseJsonUtils.parseByGson(weektopJson, Main_This_Week.class);
				data=weekly_best_sellers.getData();
				System.out.println("--------------data--------"+data);
				adapter = new mAdapter(data);
				listView.setAdapter(adapter);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * sp and edt are opened here before any request goes out, and the refresh callback depends on
	 * both.
	 */
	public void dataIsNull()throws Exception {
			sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);//读取缓存
			edt = sp.edit();
			newpostsJson = sp.getString("newposts", "");//最新的
			System.out.println("============str1========="+newpostsJson);
			weektopJson = sp.getString("weektop", "");//微周排行
			monthtopJson = sp.getString("monthtop", "");//本月排行
			alltopJson = sp.getString("alltop", "");//总排行
			// Online, the request starts first and Cache_Data then shows any non-empty cache at
			// once, until the reply replaces it.
			judge_from_cache(weektopJson);
			Cache_Data(weektopJson);
	}
	private void requestPage() {
		System.out.println("-------33---");
		// A refresh always asks for page "1" and sets the load-more counter i back to 1.
		RequestParams params = HttpUtil.BaseUrl("weektop","1");

		HttpUtils httpUtils  = HttpUtil.baseHttpUtils();
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.example/api/v3/", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {}
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("------json="+arg0.result);									
						// page is set here, but it is overwritten just below by the Gson parse. It
						// keeps this value only if that parse throws, and then nothing is shown.
						List<Main_This_Week_Model> page = WeekGetjson.get_week(arg0.result);
						try
						{
							weekly_best_sellers = ParseJsonUtils.parseByGson(arg0.result, Main_This_Week.class);
							page=weekly_best_sellers.getData();
							// Only an isError of "0" with a list shows the reply (and caches it); with
							// no list the shown one stays. Any other value shows the cached list
							// again. Either way load-more starts again from page 2. A null isError
							// throws and ends up in the catch.
							if(weekly_best_sellers.getIsError().equals("0")){
								if(page!=null){
									// The raw reply is committed before return, so a later start
									// or a refused reply reads it back.
									edt.putString("weektop", arg0.result).commit();
									data = page;
									i = 1;
									adapter = new mAdapter(data);
									listView.setAdapter(adapter);	
								}
							}else{
								i = 1;
								// Cache_Data is inside this try, so anything it throws ends in the
								// catch below.
								Cache_Data(sp.getString("weektop", ""));
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});

	}


	/**
	 * Waits two seconds on a worker thread, then sends each row in order as a message obj;
	 * main_list ends on the last row.
	 */
	private void getNewString(final Handler handler) {
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}		
					// The loop's i is local and hides the page-counter field.
					for (int i = 0; i < data.size(); i++) {
						main_list = data.get(i);
						System.out.println("----------------main_list:"+String.valueOf(main_list));
						handler.obtainMessage(0, main_list).sendToTarget();
					}

				
			}
		}).start();

	}
	/**
	 * 初始化
	 *
	 */
	public void init(){

		inflater = LayoutInflater.from(getActivity());
		handler = new Handler();
		intent = new Intent();
		pullDownView = (PullDownView) view.findViewById(R.id.pulldownview);
		pullDownView.enableAutoFetchMore(true, 0);
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(this);
		// Two seconds later the first load is reported to the pull-down view as finished, whatever
		// the list holds.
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
				System.out.println("-------------pull");
			}
			@Override
			public void onRefresh() {		
				initArrays(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The request only starts here, so the refresh is reported done for the
						// list as it stands, before any reply.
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
	 * 初始化数据
	 */
	private void initArrays(final Handler handler) {	
		// An interrupted sleep ends early, and the message is still sent.
		new Thread(new Runnable() {					
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}
				// handleMessage runs on the thread that created the handler passed in, not on this
				// worker.
				handler.obtainMessage(0, data).sendToTarget();
			}
		}).start();
	}
	public void judge_from_cache(String weektopJson) throws Exception {
		// The device counts as offline only if all three HttpUtil checks report no connection.
		if(!HttpUtil.isNetWorkConnect(getActivity())&&!HttpUtil.isWifiConnected(getActivity())&&!HttpUtil.isMobileConnected(getActivity())){
			System.out.println("-----------wuwanmg-----------");
			if(weektopJson!=null&&!weektopJson.equals("")){
				try{
					weekly_best_sellers = ParseJsonUtils.parseByGson(weektopJson, Main_This_Week.class);
					data=weekly_best_sellers.getData();
					adapter = new mAdapter(data);
					listView.setAdapter(adapter);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		}else {
			System.out.println("-------------in");
			requestPage();
		}
	}

	/**
	 * Each call makes and shows a new spinner dialog, replacing the dialog field; dismissal does
	 * nothing extra.
	 */
	private void loading(String message) {
		dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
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
		// Inflated without a parent; init finds the pull-down view in it, so it has to be set
		// first.
		view =  LayoutInflater.from(getActivity()).inflate(R.layout.main_list_item, null);			

		try{
			// init and dataIsNull share one try, so if init throws, both the cache read and the
			// request are skipped.
			init();
			dataIsNull();
		} catch (Exception e) {	
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// One intent is reused for every tap; putExtra replaces the earlier post_id, and the
		// position indexes data directly.
		intent.setClass(getActivity(), ReadDetialPageActivity.class);
		String post_id = data.get(arg2).getID();
		intent.putExtra("post_id", post_id);
		startActivity(intent);
	}
	/**
	 * 自定义ListView适配器
	 */
	class mAdapter extends BaseAdapter{
		/**
		 * Refers to the list passed in, so appends made through data appear after a notify.
		 */
		List<Main_This_Week_Model> id;
		public mAdapter(List<Main_This_Week_Model> id){
			this.id=id;
		}
		@Override
		public int getCount() {
			return id.size();
		}
		@Override
		public Object getItem(int position) {
			// Always null; callers read rows from data by position.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Main_This_Week_Model data = id.get(position);
			if(convertView == null){
				// A recycled row view is reused, and only a missing one is inflated.
				convertView = inflater.inflate(R.layout.manageritem, null);
			}
			// These fields belong to the fragment and are overwritten on each bind, so they keep
			// the last bound row's views.
			tv1  = (TextView) convertView.findViewById(R.id.tv_manager1);
			tv2  = (TextView) convertView.findViewById(R.id.tv_manager2);
			tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_manager);
			tv1.setText(data.getPost_title());
			tv2.setText(data.getPost_excerpt());
			tv3.setText(data.getHits_count());
			ImageLoaderUtils.loadImageByURL(data.getPost_thumbnail(), imageView, getActivity());
			return convertView;
		}

	}
	/**Fragment的onPause()生命周期*/
	@Override
	public void onPause() {
		super.onPause();
		// Reports the host activity's pause to StatService; onResume reports the resume.
		StatService.onPause(getActivity());
	}
	/**Fragment的on Resume生命周期*/
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
	}
	//上拉加载的页码
	private int  i =1;
	/**
	 * Example: from i = 1 load-more sends p=2 and i becomes 2. A failure brings i back to 1, so
	 * the retry sends p=2; after a success the next call sends p=3.
	 */
	private void pullto() {		
		System.out.println("-------33---");
		RequestParams params = HttpUtil.BaseUrls("weektop");
		// The first load-more asks for page 2, the page after the one shown.
		params.addQueryStringParameter("p", ""+(++i));
		System.out.println("--------------------i"+i);
		HttpUtils httpUtils  = HttpUtil.baseHttpUtils();
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.example/api/v3/", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The page was not added: the next load-more asks for it again.
						i--;
						pullDownView.notifyDidLoadMore(false);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("------json="+arg0.result);									
						// The page is added after the list shown; an empty page is the end.
						List<Main_This_Week_Model> page = WeekGetjson.get_week(arg0.result);
						System.out.println("--------------data--------"+String.valueOf(page));
						// A refusal brings no page: it is a failed load.
						if (page == null) {
							onFailure(null, arg0.result);
							return;
						}
						// With no list yet (a refused or unreachable first start), the page is shown on its own.
						if (data == null || adapter == null) {
							data = page;
							adapter = new mAdapter(data);
							listView.setAdapter(adapter);
						} else {
							// The page is appended in place, so notifying the existing adapter is
							// enough.
							data.addAll(page);
							adapter.notifyDataSetChanged();
						}
						pullDownView.notifyDidLoadMore(page.isEmpty());
					}
				});

	}
}
