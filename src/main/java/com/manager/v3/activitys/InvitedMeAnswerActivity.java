/*
 * Shows a pull-to-refresh list of questions the current user was invited to answer, and lets them
 * be marked read one at a time or all at once. The page counter p drives loading: onRefresh resets
 * it to 1, onLoadMore raises it, and loadData fetches that page. On success the reply is parsed
 * and handed to updateUI, while each failure path ends in stop(). The shared datas list backs the
 * adapter. Both read paths update each item's isRead, set a boolean "ask_"+id in the have_Read
 * preferences and send a request to the server.
 */
package com.manager.v3.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.PLog;
import com.manager.v3.bean.AskAnswer_invite_me_to_answer;
import com.manager.v3.bean.TheArrayListInviteMeAnswer;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InvitedMeAnswerActivity extends SingleTitleActivity implements PullRefreshListView.PullRefreshListViewListener {
	/**
	 * Every item loaded since the last refresh, in page order; it is cleared only when page 1
	 * arrives, and markAllReaded walks it.
	 */
	ArrayList<AskAnswer_invite_me_to_answer> datas = new ArrayList<AskAnswer_invite_me_to_answer>();
	MyAdapter1 adapter; 
	PullRefreshListView  list;
	/**
	 * Number of the page to fetch, starting at 1; onLoadMore raises it before loadData, and
	 * onFailed lowers it again.
	 */
	int p = 1;
	ImageView iv_empty;
	RelativeLayout rl_empty;
	TextView tv_empty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_pullrefresh_title);
		
		list = (PullRefreshListView) findViewById(R.id.list);

		setTitle("邀请我的回答");	
		setThreeTitle("全部已读");
		
		adapter = new MyAdapter1(this, 0);
		// Load-more stays off until a full page of 20 arrives in updateUI.
		list.setPullLoadEnable(false);
		adapter.initializedSetters(list);
		list.setPullRefreshListViewListener(this);
		
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		iv_empty = (ImageView) findViewById(R.id.iv_empty);
		iv_empty.setImageResource(R.drawable.none);
		tv_empty.setText("还没有回答");
		
		loadData();
	}
	
	/**
	 * The view tapped in onThreeClick, kept so that a failed mark-all request can make it
	 * clickable again.
	 */
	View v;
	void markAllReaded() {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "inviteask_set_isread");
		String uid = AccountUtils.getUserId(this);
		input.put("uid", uid);
		input.put("readall", "1");
		
		// On success the local copies follow the server: each loaded item gets isRead 1 and its
		// preference flag, then the rows are redrawn, which turns their titles from bold to
		// normal.
		HttpUtils.OnSucess success = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				SharedPreferences sp = getSharedPreferences("have_Read", Context.MODE_PRIVATE);
				for (int i = 0; i < datas.size(); i++) {
					AskAnswer_invite_me_to_answer ask = datas.get(i);
					ask.isRead=1;
					sp.edit().putBoolean("ask_"+ask.id, true).apply();
				}
				adapter.notifyDataSetChanged();
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int responseCode) {
				v.setClickable(true);
				AvToast.makeText(InvitedMeAnswerActivity.this, "标记失败，请稍后重试");
			}
		};
		HttpUtils.post(this, "http://api.example/api/v3.3/", input, success, failed);
	}

	/**
	 * Tells the server that one invitation is read, keyed by invited_id rather than the item's id.
	 * Both callbacks are null, so the reply and any error are ignored and the caller updates local
	 * state itself.
	 */
	public static void markSingleReaded(String invited_id, Activity context) {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "inviteask_set_isread");
		String uid = AccountUtils.getUserId(context);
		input.put("uid", uid);
		input.put("invited_id", invited_id);

		String url = HttpUtils.url("http://api.example/api/v3.3/", input);
		PLog.e("url:" + url);
		
		HttpUtils.get(context, url, null, null);
	}
	
	@Override
	public void onThreeClick(View v) {
		this.v = v;
		// Disabling the view before sending keeps repeated taps from firing duplicate mark-all
		// requests; only the failure callback turns it back on.
		v.setClickable(false);
		markAllReaded();
		
	};

	void loadData() {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "invite_me_to_answer");
		String uid = AccountUtils.getUserId(this);
		input.put("uid", uid);
		input.put("p", String.valueOf(p));

		// A failed page is asked for again by the next load-more; the list is left as it was.
		final HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				// On page 1, p stays at 1, so a failed refresh is retried as page 1.
				if (p > 1) {
					p--;
				}
				stop();
			}
		};
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				PLog.e("response:" + response);
				// A reply that fails to parse, or is refused, goes the way of a failed request.
				try {
					TheArrayListInviteMeAnswer bean = ParseJsonUtils.parseByGson(response, TheArrayListInviteMeAnswer.class);
					updateUI(bean);
				} catch (Exception e) {
					e.printStackTrace();
					failed.onFailed(0);
				}
			}

		};
		
		String url = HttpUtils.url("http://api.example/api/v3.3/", input);
		HttpUtils.get(this, url, sucess, failed);
	}

	void updateUI(TheArrayListInviteMeAnswer bean) {
		// Page 1 replaces the list, so a refresh drops items from earlier pages; later pages
		// append.
		if (p == 1) {
			datas.clear();
		}
		
		// A null page adds nothing, yet the adapter is still refreshed, so a null first page
		// leaves the list empty.
		if (bean.data.invite_me_to_answer != null) {
			datas.addAll(bean.data.invite_me_to_answer);
		}
		
		// The whole accumulated list is handed to the adapter, not only the new page.
		adapter.addHolders(datas,true);
		adapter.notifyDataSetChanged();

		// A page of exactly 20 is taken to mean more may follow: 20 items turn load-more on, while
		// 13 items, or a null page, turn it off.
		if (bean.data.invite_me_to_answer!= null && bean.data.invite_me_to_answer.size() == 20)
			list.setPullLoadEnable(true);
		else
			list.setPullLoadEnable(false);

		stop();
		
	}

	/**
	 * Ends both the refresh and the load-more indicators, since either gesture may have started
	 * the request.
	 */
	void stop() {
		list.stopLoadMore();
		list.stopRefresh();
	}
	
	@Override
	public void onLoadMore() {
		// For example, 2 becomes 3; if page 3 fails, onFailed puts it back to 2.
		p++;
		loadData();
	}

	@Override
	public void onRefresh() {
		p=1;
		loadData();
		
	}
	
	class MyAdapter1 extends AbsBaseAdapter<AskAnswer_invite_me_to_answer> {
		public MyAdapter1(FragmentActivity mActivity, int columnCount) {
			super(mActivity, columnCount);
		}

		@Override
		public View getView(int i, View v, ViewGroup arg2) {
			ViewHolder mHolder;
			// Rows are inflated once and then reused; the ViewHolder kept in the tag saves the
			// findViewById lookups on reuse.
			if (v == null) {
				mHolder = new ViewHolder();
				v = mInflater.inflate(R.layout.my_answer_answered_item, null);
				mHolder.tv_coin = (TextView) v.findViewById(R.id.tv_coin);
				mHolder.tv_time = (TextView) v.findViewById(R.id.tv_time);
				mHolder.tv_name = (TextView) v.findViewById(R.id.tv_name);
				mHolder.tv_readed = (TextView) v.findViewById(R.id.tv_readed);
				mHolder.tv_discuss = (TextView) v.findViewById(R.id.tv_discuss);

				v.findViewById(R.id.ll_bg).setBackgroundResource(R.color.transparent);
				v.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) v.getTag();
			}
			mHolder.update(i);
			return v;
		}

		class ViewHolder {
			TextView tv_coin;
			TextView tv_time;
			TextView tv_discuss;
			TextView tv_name;
			TextView tv_readed;

			public void update(int i) {
				AskAnswer_invite_me_to_answer ask = getItem(i);
				tv_name.setText(ask.q_title);
				// Unread items show a bold title; read ones are drawn normal.
				if (ask.isRead == 1) {
					tv_name.getPaint().setFakeBoldText(false);
				} else {
					tv_name.getPaint().setFakeBoldText(true);
				}
				tv_coin.setText(ask.offer_reward);
				tv_time.setText(ask.invited_time);
				tv_readed.setText(ask.view_count);
				tv_discuss.setText(ask.answer_count);
			}

		}

		@Override
		public void open(int position) {
			// Positions above 0 are shifted down by one, so position 0 and position 1 both open
			// item 0, and position 5 opens item 4.
			AskAnswer_invite_me_to_answer ask = getItem(position>0?position-1:position);
			String post_id = ask.id;
			// Only an unread item triggers the local update, the preference flag and the server
			// request; a read one just opens.
			if (ask.isRead==0) {
				SharedPreferences sp = getSharedPreferences("have_Read",MODE_PRIVATE);
				ask.isRead = 1;
				sp.edit().putBoolean("ask_"+post_id, true).apply();
				adapter.notifyDataSetChanged();
				markSingleReaded(ask.invited_id, mActivity);
			}
			// The detail screen gets the item's id, the same id used in the preference key.
			Intent i = new Intent(mActivity, QuestionDetailActivity.class);
			i.putExtra("post_id", post_id);
			startActivity(i);
		}
		
	}
}
