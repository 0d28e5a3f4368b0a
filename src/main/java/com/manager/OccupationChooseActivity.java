/*
 * Shows a list of occupations fetched from the server and sends the one the user picks. The
 * selection is kept as a position in chooseDatas (isChecked, -1 for none), which the list adapter
 * reads on each redraw to place the check mark. onCreate builds the list and its adapter before
 * getData() starts the request, because the response callback calls
 * adapter.notifyDataSetChanged(). Tapping the title's "完成" button submits the chosen item. On
 * success the occupation is also written into the locally stored account, and the screen closes.
 */
package com.manager;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.dao.FeedBack_Bean;
import com.manager.dao.Login_Item_Bean;
import com.manager.dao.OccupationChooseBean;
import com.manager.dao.OccupationChooseBean.OccupationChooseData;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.SingleTitleActivity;
import com.lantania.R;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OccupationChooseActivity extends SingleTitleActivity {
	private List<OccupationChooseData> chooseDatas = new ArrayList<OccupationChooseBean.OccupationChooseData>();
	private OccupationChooseAdapter adapter;
	private OccupationChooseBean chooseBean;
	/**
	 * A row position into chooseDatas, set by item clicks. It is -1 until a row is tapped.
	 */
	private int isChecked = -1;

	// 获取数据
	private void getData() {
		HashMap<String, String> baseParams = HttpUtils.baseUrl("occupations");
		String fullUrl = HttpUtils.url("http://api.example/api/v3.3/", baseParams);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				try {
					chooseBean = ParseJsonUtils.parseByGson(response, OccupationChooseBean.class);
					// The list is replaced only when the error field is 0, yet the adapter is
					// refreshed either way. Parse errors are only printed, leaving the list as it
					// was.
					if (chooseBean.getIsError() == 0) {
						chooseDatas = chooseBean.getData();
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		HttpUtils.get(this, fullUrl, sucess, null);

	}

	private void getSubmitChoose() {
		// With nothing selected, the screen closes without a request, and the disabled button is
		// never re-enabled.
		if (isChecked == -1) {
			finish(); // 如果没选 直接关闭
		} else {
			String id = AccountUtils.getUserId(this);
			HashMap<String, String> baseParams = HttpUtils.baseUrl("set_occupation");
			baseParams.put("uid", id);
			// Captured as final so the callback saves the item chosen at submit time, even if the
			// selection changes while the request runs.
			final OccupationChooseData chosen = chooseDatas.get(isChecked);
			baseParams.put("occupation_id", chosen.getOccupation_id());
			baseParams.put("showgold", "1");
			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

				@Override
				public void onSucess(String response) {
					FeedBack_Bean feedback_bean;
					try {
						feedback_bean = ParseJsonUtils.parseByGson(response, FeedBack_Bean.class);
						// Success here is the string "0". Only then is the chosen name and id
						// copied into the stored account, so later reads of the account see the
						// new occupation.
						if (feedback_bean.getIsError().equals("0")) {
							AvToast.makeText(OccupationChooseActivity.this, "提交成功");
							// 保存选择的职业
							Login_Item_Bean acc = AccountUtils.getAccount(OccupationChooseActivity.this);
							acc.occupation = chosen.getOccupation();
							acc.occupation_id = chosen.getOccupation_id();
							AccountUtils.writeAccount(acc, OccupationChooseActivity.this);
							finish();
						} else {
							AvToast.makeText(OccupationChooseActivity.this, feedback_bean.getErrorMsg());
							findViewById(R.id.tv_all_read).setClickable(true);
						}
					} catch (Exception e) {
						AvToast.makeText(OccupationChooseActivity.this, "提交失败");
						findViewById(R.id.tv_all_read).setClickable(true);
						e.printStackTrace();
					}
				}
			};

			// On failure nothing is shown and the screen stays open, with "完成" to send again.
			HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

				@Override
				public void onFailed(int requstCode) {
					findViewById(R.id.tv_all_read).setClickable(true);
				}
			};

			String fullUrl = HttpUtils.url("http://api.example/api/v3.3/", baseParams);
			HttpUtils.get(this, fullUrl, sucess, onfailed);
		}
	}

	@Override
	public void onThreeClick(View view) {
		// Disabled before sending so repeat taps do not submit twice; a refused or failed
		// submit makes it clickable again.
		view.setClickable(false);
		getSubmitChoose();
	}

	private void initView() {
		setThreeTitle("完成");
		setTitle("请选择您的职业");
		ListView listView = (ListView) findViewById(R.id.occupation_listview);
		Resources rs = getResources();
		// The divider color follows the current day/night skin and is picked once, when the view
		// is built.
		if (SkinBuilder.isNight) {
			listView.setDivider(new ColorDrawable(rs.getColor(R.color.app_bg_night)));
		} else {
			listView.setDivider(new ColorDrawable(rs.getColor(R.color.app_bg)));
		}
		adapter = new OccupationChooseAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Stores the tapped position and redraws every row, so only that row shows the
				// check mark. Tapping the same row again keeps it selected.
				isChecked = arg2;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.occupation_choose_layout);
		initView();
		getData();
	}

	/**
	 * Reads the chooseDatas field on each call, so it sees the list that replaced the old one
	 * after the fetch.
	 */
	class OccupationChooseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return chooseDatas.size();
		}

		@Override
		public Object getItem(int arg0) {
			return chooseDatas.get(arg0);
		}

		@Override
		public long getItemId(int id) {
			// The row position doubles as the item id.
			return id;
		}

		@Override
		public View getView(int arg0, View contentView, ViewGroup parent) {
			final OccupationChooseData data = chooseDatas.get(arg0);
			ViewHolder holder;
			// Views are recycled through ViewHolder, so findViewById and the title color run only
			// when a row is first inflated.
			if (contentView == null) {
				contentView = LayoutInflater.from(OccupationChooseActivity.this).inflate(R.layout.occupation_choose_item, null);
				holder = new ViewHolder();
				holder.tv1 = (TextView) contentView.findViewById(R.id.text1);
				holder.tv2 = (TextView) contentView.findViewById(R.id.text2);
				holder.icon_image = (ImageView) contentView.findViewById(R.id.icon_image);
				holder.icon_checked = (ImageView) contentView.findViewById(R.id.icon_checked);
				SkinBuilder.setNewTitleColor(holder.tv1);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			// Visibility is set on every bind, because a recycled row would otherwise keep another
			// row's check mark. INVISIBLE keeps the icon's space so the text does not shift.
			if (isChecked == arg0) {
				holder.icon_checked.setVisibility(View.VISIBLE);
			} else {
				holder.icon_checked.setVisibility(View.INVISIBLE);
			}
			SkinBuilder.setListViewItemBackGround(contentView);
			holder.tv1.setText(data.getOccupation());
			holder.tv2.setText(data.getDescription());
			// The icon is loaded from the item's URL on each bind, which replaces whatever a
			// recycled row showed before.
			ImageLoaderUtils.loadImageByURL(data.getIcon(), holder.icon_image, OccupationChooseActivity.this);
			return contentView;
		}

		class ViewHolder {
			TextView tv1;
			TextView tv2;
			ImageView icon_image;
			ImageView icon_checked;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Each analytics pause call here is paired with the matching resume call in onResume.
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

}
