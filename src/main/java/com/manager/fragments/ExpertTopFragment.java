/*
 * Fetches the expert ranking with the action ask_top_expert, parses it into TheTopExpert and lists
 * top_experts through the inner adapter. The request starts in onActivityCreated, after
 * onCreateView has created listview and mAdapter. A network failure only stops the list's refresh
 * and load animations through stop(), which updateUI also calls before handing the data to the
 * adapter. Rows show rank, name, answer count, coins and avatar with the badge always visible, and
 * a tap opens the user's profile.
 */
package com.manager.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.dao.TopUser;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.TheTopExpert;
import com.manager.view.CircleImageView;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.HashMap;

/**
 * 专家排行榜
 */
public class ExpertTopFragment extends Fragment {

	PullRefreshListView listview;

	/**
	 * Latest parsed response, set in the success callback right before updateUI reads it.
	 */
	TheTopExpert allusertop;

	AbstractActivity mActivity;

	MyAdapter mAdapter;

	void loadData() {

		HashMap<String, String> input = new HashMap<String, String>();

		input.put("action", "ask_top_expert");

		String url = HttpUtils.url("http://app.example/api/v3.3/",
				input);

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String s) {
				PLog.i("response:" + s);

				try {

					// updateUI runs inside the try, so an exception from parsing or from filling
					// the list is printed and swallowed; stop() is not called on that path.
					allusertop = ParseJsonUtils.parseByGson(s,
							TheTopExpert.class);
					updateUI();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {
				// Ends the refresh and load animations so the list is not left spinning after a
				// failed request.
				stop();

			}
		};

		HttpUtils.get(getActivity(), url, sucess, failed);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		loadData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.v3_question_user_top, null);
		SkinBuilder.setBackGround(view);
		listview = (PullRefreshListView) view.findViewById(R.id.listview);

		listview.setPullLoadEnable(false);

		listview.setFooterDividersEnabled(false);

		mActivity = (AbstractActivity) getActivity();
		SkinBuilder.setListViewDivideColor(listview, mActivity);
		SkinBuilder.setListViewSelector(listview);

		mAdapter = new MyAdapter(mActivity,0);
		mAdapter.initializedSetters(listview);
		return view;
	}

	void stop() {

		
		listview.stopLoadMore();
		listview.stopRefresh();

	}

	/**
	 * Unlike the user ranking, the pull gestures are not switched off here; only the animations
	 * are stopped.
	 */
	private void updateUI() {

		stop();
		mAdapter.addHolders(allusertop.data.top_experts);
		mAdapter.notifyDataSetChanged();

	}

	public class MyAdapter extends AbsBaseAdapter<TopUser> {

		public MyAdapter(AbstractActivity context, int resid) {
			super(context, resid);

		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {

			ViewHolder holder = null;

			if (v == null) {

				v = mInflater.inflate(R.layout.v3_question_user_top_list_item,
						null);

				holder = new ViewHolder();

				holder.iv_icon = (CircleImageView) v.findViewById(R.id.iv_icon);

				holder.tv_answer_num = (TextView) v
						.findViewById(R.id.tv_answer_num);

				holder.tv_coin = (TextView) v.findViewById(R.id.tv_coin);
				holder.tv_describe = (TextView) v
						.findViewById(R.id.tv_describe);

				holder.tv_number = (TextView) v.findViewById(R.id.tv_number);

				holder.iv_proficient = (ImageView) v
						.findViewById(R.id.iv_proficient);
				// The badge is shown once when a row view is created and update never hides it, so
				// every expert row keeps it.
				holder.iv_proficient.setVisibility(View.VISIBLE);
				SkinBuilder.setTitleColor(holder.tv_describe);
				v.setTag(holder);

			} else {

				holder = (ViewHolder) v.getTag();

			}
			SkinBuilder.setListViewItemBackGround(v);
			holder.update(arg0);

			return v;

		}

		class ViewHolder {

			CircleImageView iv_icon;

			TextView tv_describe;
			TextView tv_number;
			TextView tv_answer_num;
			TextView tv_coin;

			ImageView iv_proficient;

			void update(int position) {

				TopUser u = getItem(position);

				// Only the color depends on rank; every branch sets it, so a recycled row never
				// keeps a top-three color, and the text size is never changed from the layout's.
				switch (position) {
				case 0:
					tv_number.setTextColor(Color.parseColor("#ff8484"));
					break;
				case 1:
					tv_number.setTextColor(Color.parseColor("#ffc64d"));
					break;
				case 2:
					tv_number.setTextColor(Color.parseColor("#fff15a"));
					break;
				default:
					tv_number.setTextColor(Color.parseColor("#c9c9c7"));
					break;
				}

				tv_number.setText(String.valueOf(position + 1));
				tv_answer_num.setText(u.answer_num);

				tv_describe.setText(u.display_name);
				tv_coin.setText(u.money);
				// The placeholder is set first, then the loader is called without a fallback
				// drawable, unlike the user ranking.
				iv_icon.setImageResource(R.drawable.avatar);

				ImageLoaderUtils.loadImageByURL(u.user_avatar, iv_icon,
						mActivity);

			}

		}

		@Override
		public void open(int position) {

			// Same one-step shift as the user ranking: position 2 reads getItem(1), and position 0
			// is used as is.
			if (position > 0) {
				position -= 1;
			}

			TopUser topuser = this.getItem(position);
			IntentUtils.toLookProfile(mActivity, topuser.user_id);

		}

	}

}
