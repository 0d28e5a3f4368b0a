/*
 * Fetches the signed-in user's credit tasks with one GET request and shows them in two lists,
 * daily actions and other actions, each with a done/total count in its heading. loadData builds
 * the request; on success the reply is parsed into The_Today_Task and handed to updateUI, which
 * gives each list its own TodayCreditAdapter. Each row shows the task icon, name and credit,
 * coloured by whether the task is done. open(position) starts TodayCreditDetailActivity with that
 * task's id. Parse errors are only printed, so the lists stay empty.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.Daily_actions;
import com.manager.v3.bean.The_Today_Task;
import com.manager.view.MyListView;
import com.lantania.R;

import java.util.HashMap;

public class TodayCreditActivity extends SingleTitleActivity {
	MyListView today_listview;
	MyListView other_listview;
	TextView tv_today_tag;
	TextView tv_other_tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_credit);
		setTitle("每日任务");
		today_listview = (MyListView) findViewById(R.id.today_listview);
		other_listview = (MyListView) findViewById(R.id.other_listview);

		tv_today_tag = (TextView) findViewById(R.id.tv_today_tag);
		tv_other_tag = (TextView) findViewById(R.id.tv_other_tag);
		SkinBuilder.setNewTitleColor(tv_today_tag);
		SkinBuilder.setLineColor(root, 3, this);

		loadData();
	}

	void loadData() {
		// The parameter map starts from baseUrl with the action name, then gets the user id;
		// HttpUtils.url joins the map onto the base address.
		HashMap<String, String> pair = HttpUtils.baseUrl("daily_credits");
		pair.put("uid", AccountUtils.getUserId(this));
		String url = HttpUtils.url("http://app.sample.example/api/v3.3/", pair);

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			public void onSucess(String response) {
				try {
					The_Today_Task task = ParseJsonUtils.parseByGson(response, The_Today_Task.class);
					// updateUI runs inside the try, so a null nested part such as task.data is
					// caught and printed along with parse errors.
					updateUI(task);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// No failure handler is passed, so this screen does nothing of its own when the request
		// fails.
		HttpUtils.get(this, url, sucess, null);
	}

	private void updateUI(The_Today_Task task) {
		// The resource id 0 is not what the rows use, because getView inflates today_credit_item
		// itself.
		TodayCreditAdapter adapter = new TodayCreditAdapter(this, 0);
		adapter.initializedSetters(today_listview);
		adapter.addHolders(task.data.daily_actions.data);
		adapter.notifyDataSetChanged();

		// A second adapter instance keeps the other-actions items separate from the daily ones.
		TodayCreditAdapter adapter1 = new TodayCreditAdapter(this, 0);
		adapter1.initializedSetters(other_listview);
		adapter1.addHolders(task.data.other_actions.data);
		adapter1.notifyDataSetChanged();

		// Heading shows done over total, e.g. has_done_num 2 and total 5 give "(已完成2/5)".
		tv_today_tag.setText("(已完成" + task.data.daily_actions.has_done_num + "/" + task.data.daily_actions.total + ")");
		tv_other_tag.setText("(已完成" + task.data.other_actions.has_done_num + "/" + task.data.other_actions.total + ")");

	}

	private class TodayCreditAdapter extends AbsBaseAdapter<Daily_actions> {

		public TodayCreditAdapter(FragmentActivity activity, int resid) {
			super(activity, resid);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Recycles rows through a ViewHolder kept in the view's tag; skin colours are set
			// once, when a row is first inflated.
			ViewHolder holder = null;
			if (view == null) {
				view = mInflater.inflate(R.layout.today_credit_item, null);
				holder = new ViewHolder();
				holder.tv_credit = (TextView) view.findViewById(R.id.tv_credit);
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holder.tv_complete = (TextView) view.findViewById(R.id.tv_complete);
				holder.iv_credit_icon = (ImageView) view.findViewById(R.id.iv_credit_icon);
				holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				holder.view_line0 = view.findViewById(R.id.view_line0);
				SkinBuilder.setNewTitleColor(holder.tv_title);
				SkinBuilder.setNewTitleColor(holder.tv_credit);
				SkinBuilder.setLineColor(holder.view_line0);
				view.setTag(holder);
			}
			else {
				holder = (ViewHolder) view.getTag();
			}

			holder.update(position);
			// The background is set on every bind, so recycled rows get it too.
			SkinBuilder.setListViewItemBackGround(view);
			return view;
		}

		class ViewHolder {
			TextView tv_credit;
			ImageView iv_icon;
			TextView tv_title;
			TextView tv_complete;
			ImageView iv_credit_icon;
			View view_line0;

			void update(int position) {
				Daily_actions d = getItem(position);
				ImageLoaderUtils.loadImageByURL(d.rule_icon, iv_icon, mActivity);
				tv_title.setText(d.rule_name);
				// Only the exact string "1" counts as done; null or any other value takes the
				// unfinished branch.
				if ("1".equals(d.has_done)) {
					tv_complete.setVisibility(View.VISIBLE);
					// A done task shows its credit with a plus sign, e.g. credit2 "5" becomes
					// "+5".
					tv_credit.setText("+" + d.credit2);
					tv_credit.setTextColor(mActivity.getResources().getColor(R.color.green));
					iv_credit_icon.setImageResource(R.drawable.daily_credit_finish);
				}
				else {
					tv_credit.setText(d.credit2);
					tv_complete.setVisibility(View.GONE);
					tv_credit.setTextColor(mActivity.getResources().getColor(R.color.gold));
					iv_credit_icon.setImageResource(R.drawable.daily_credit_unfinish);
				}

				// The last row hides its divider; the else branch is needed because a recycled row
				// may have had it hidden.
				if (position == getCount() - 1) {
					view_line0.setVisibility(View.GONE);
				}
				else {
					view_line0.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void open(int position) {
			Daily_actions d = getItem(position);
			Intent intent = new Intent(mActivity, TodayCreditDetailActivity.class);
			// The detail screen reads this back under the same "id" key.
			intent.putExtra("id", d.id);
			startActivity(intent);
		}

	}

}
