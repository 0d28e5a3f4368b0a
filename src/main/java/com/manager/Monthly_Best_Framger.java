/*
 * Shows the month's best-selling course ranking in a pull-down list, first from the JSON cached in
 * the "data" preferences and then from the network. onCreateView inflates the layout, init wires
 * the PullDownView listeners, and dataIsNull reads the cache and either shows it or starts a
 * page-1 request. A refresh replaces data with a new adapter and caches the raw reply under
 * "monthtop". Load-more fetches page i+1 and appends it to the list the adapter already holds. The
 * fields data, adapter and the page counter i are shared by every path, and tapping a row opens
 * the detail page for that row's ID.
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

/**
 * 排行  本月最大卖的课
 */
public class Monthly_Best_Framger extends Fragment implements AdapterView.OnItemClickListener{
	/**列表项的标题  摘要  点击数*/
	private TextView tv1, tv2, tv3;
	//ListView的适配器
	private mAdapter adapter;
	/**
	 * 本月最畅销的课的 数据Bean
	 */
	private Main_This_Month_Model main_list = new Main_This_Month_Model();
	/**
	 * 首页本月最畅销的数据dao
	 */
	private Main_This_Month main_this_month;
	//自定义的下拉布局
	private PullDownView pullDownView;
	//上拉布局里的ListView
	private ScrollOverListView listView;
	//上拉布局inflate
	private View view;
	//异步请求回传响应
	private HttpHandler<String> httpHandler;
	//读取进度条的dialog
	private ProgressDialog dialog;
	/**
	 * Set in dataIsNull before any request is sent; the reply handlers read the cache through sp
	 * and write it through edt.
	 */
	private SharedPreferences sp;
	//SharedPreferences的存储器
	SharedPreferences.Editor edt;
	//接收最新  微周  本月  全部数据
	private String newpostsJson,weektopJson,monthtopJson,alltopJson;
	//xml的inflater
	private LayoutInflater inflater;
	//Handler
	private Handler handler;
	//跳转状态 当前类跳到详情页的intent
	private Intent intent;
	/**
	 * Refresh and cache loads replace this list with a parsed one and load-more appends to it. The
	 * adapter built from it keeps the same list object, so appended rows show after
	 * notifyDataSetChanged.
	 */
	private List<Main_This_Month_Model> data=new ArrayList<Main_This_Month_Model>();
	private ListView mListView;
	/**缓存数据*/
	public void Cache_Data(String monthtopJson){
		// An empty or missing cache leaves the current list and adapter as they are; a parse
		// failure is only printed.
		if(monthtopJson!=null&&!monthtopJson.equals("")){
			try{
				main_this_month = ParseJsonUtils.parseByGson(monthtopJson, Main_This_Month.class);
				data=main_this_month.getData();
				System.out.println("--------------data--------"+data);
				adapter = new mAdapter(data);
				// A new adapter is set instead of notifying the old one, because data now refers
				// to a different list.
				listView.setAdapter(adapter);
			}catch(Exception e){	
				e.printStackTrace();
			}
		}
	}

	public void dataIsNull() {
			// All four ranking keys are read, but only the month ranking (monthtopJson) is used here.
			sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);//读取缓存
			edt = sp.edit();
			newpostsJson = sp.getString("newposts", "");//最新的
			System.out.println("============str1========="+newpostsJson);
			weektopJson = sp.getString("weektop", "");//微周排行
			monthtopJson = sp.getString("monthtop", "");//本月排行
			alltopJson = sp.getString("alltop", "");//总排行
			// judge_from_cache shows the cache when offline or starts the page-1 request when
			// online. Cache_Data then shows any non-empty cache at once, so online the cached rows
			// stay on screen until the reply replaces them.
			judge_from_cache(monthtopJson);
			Cache_Data(monthtopJson);
	}
	private void requestPage() {
		System.out.println("-------33---");
		// A refresh always asks for page "1" and sets the load-more counter i back to 1.
		RequestParams params = HttpUtil.BaseUrl("monthtop","1");
		HttpUtils httpUtils  = HttpUtil.baseHttpUtils();
		// The send is asynchronous: data, adapter and i change only later, inside these callbacks.
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.example/api/v3/", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed refresh only logs; the list, the cache and i keep their values.
						System.out.println("--------------\u02a7\ufffd\ufffd--------");
					}
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("------json="+arg0.result);									
						try {
							main_this_month = ParseJsonUtils.parseByGson(arg0.result, Main_This_Month.class);
							// A reply with data is shown and cached; one without (a refusal) shows
							// the cached list again, or keeps the one shown. Either way load-more
							// starts again from page 2. Parse exceptions are only printed.
							if(main_this_month.getData()!=null){
								// commit writes the raw reply before returning, so a later start
								// or a refused reply reads this page back.
								edt.putString("monthtop", arg0.result).commit();
								data=main_this_month.getData();
								i = 1;
								adapter = new mAdapter(data);
								listView.setAdapter(adapter);
							}else{
								i = 1;
								Cache_Data(sp.getString("monthtop", ""));
							}
						} catch (Exception e) {	
							e.printStackTrace();							
						}
					}
				});
	
	}

	/**
	 * Sleeps two seconds on a worker thread, then sends one message per row, in list order, with
	 * the row as obj. main_list ends up holding the last row.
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
					// This loop's i is local and hides the page-counter field.
					for (int i = 0; i < data.size(); i++) {
						main_list =data.get(i);
						System.out.println("----------------main_list:"+String.valueOf(main_list));
						handler.obtainMessage(0, main_list).sendToTarget();
					}
				
			}
		}).start();

	}
	/**
	 * 初始化参数
	 */
	public void init(){
		inflater = LayoutInflater.from(getActivity());
		handler = new Handler();
		intent = new Intent();
		// Stays an empty object until a parse replaces it.
		main_this_month = new  Main_This_Month();
		pullDownView = (PullDownView) view.findViewById(R.id.pulldownview);
		pullDownView.enableAutoFetchMore(true, 0);
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(this);
		// After two seconds the first load is reported to the pull-down view as finished, whatever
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
						// requestPage only starts the request, so the refresh is reported done for
						// the list as it stands; the reply swaps in a new adapter later.
						requestPage();
						if (adapter != null)
							adapter.notifyDataSetChanged();
						pullDownView.notifyDidRefresh(data.isEmpty());
					}
				});
			}
		});
	}
	//上拉加载的页码
	private int  i =1;
	/**
	 * 初始化数据
	 */
	private void initArrays(final Handler handler) {	
		// An interrupted sleep is cut short, and the message is still sent with the current data
		// as obj.
		new Thread(new Runnable() {					
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}
				// The handlers passed in are created in init and its listener; handleMessage runs
				// on the thread that created them, not on this worker.
				handler.obtainMessage(0, data).sendToTarget();	
			}
		}).start();
	}

	public void judge_from_cache(String monthtopJson) {
		// The device counts as offline only when all three HttpUtil checks report no connection;
		// any one of them connected sends the request.
		if(!HttpUtil.isNetWorkConnect(getActivity())&&!HttpUtil.isWifiConnected(getActivity())&&!HttpUtil.isMobileConnected(getActivity())){
			System.out.println("-----------wuwanmg-----------");
			if(monthtopJson!=null&&!monthtopJson.equals("")){
				try {
					main_this_month = ParseJsonUtils.parseByGson(monthtopJson, Main_This_Month.class);
					data=main_this_month.getData();
					adapter = new mAdapter(data);
					listView.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}else {
			System.out.println("-------------in");
			requestPage();
		}
	}

	/**
	 * Each call builds a new spinner dialog with the given message and replaces the dialog field;
	 * dismissing it does nothing extra.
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
		// The view is inflated without a parent, and init looks up the pull-down view inside it,
		// so this assignment has to come first.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_list_item, null);			

		init();
		try {
			// A failure while reading the cache or starting the request is printed, and the view
			// is still returned.
			dataIsNull();
		} catch (Exception e) {	
			e.printStackTrace();
		}
		return view;
	}
	//首页本月课程上啦刷新响应点击事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The single intent field is reused: setClass and putExtra overwrite the previous target
		// and post_id. The position indexes data directly.
		intent.setClass(getActivity(), ReadDetialPageActivity.class);
		String post_id = data.get(arg2).getID();
		intent.putExtra("post_id", post_id);
		startActivity(intent);
	}
	/**
	 * 自定义ListView的适配器
	 */
	class mAdapter extends BaseAdapter{
		/**
		 * Refers to the list passed in, not a copy, so changes made through data show here.
		 */
		List<Main_This_Month_Model> id ;
		public mAdapter(List<Main_This_Month_Model> id){
			this.id=id;
		}
		@Override
		public int getCount() {
			return id.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns null for every row; rows are read from data by position instead.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Main_This_Month_Model data = id.get(position);
			if(convertView == null){
				// A recycled row view is reused, and only a missing one is inflated.
				convertView = inflater.inflate(R.layout.manageritem, null);
			}
			// These fragment-wide fields are overwritten on each bind, so afterwards they hold the
			// last bound row's views.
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
	/**统计fragment 的 onPouse的生命周期*/
	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause of the host activity to StatService; onResume below reports the
		// resume.
		StatService.onPause(getActivity());
	}
	/**统计fragment 的 onResume的生命周期*/
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
	}

	private void pullto() {		
		System.out.println("-------33---");
		// Example: after a refresh i is 1, so load-more sends p=2 and i becomes 2. A failure
		// brings i back to 1 and the next try sends p=2 again; a success keeps 2, so the next
		// sends p=3.
		RequestParams params = HttpUtil.BaseUrls("monthtop");
		// The first load-more asks for page 2, the page after the one shown.
		params.addQueryStringParameter("p", ""+(++i));
		System.out.println("--------------------i"+i);
		HttpUtils httpUtils  = HttpUtil.baseHttpUtils();
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.example/api/v3/", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("--------------\u02a7\ufffd\ufffd--------");
						// The page was not added: the next load-more asks for it again.
						i--;
						pullDownView.notifyDidLoadMore(false);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("------json="+arg0.result);									
						// The page is added after the list shown; an empty page is the end.
						List<Main_This_Month_Model> page = WeekGetjson.get_month(arg0.result);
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
							// addAll changes the list the adapter holds, so notifyDataSetChanged
							// is enough here.
							data.addAll(page);
							adapter.notifyDataSetChanged();
						}
						pullDownView.notifyDidLoadMore(page.isEmpty());
					}
				});

	}
}
