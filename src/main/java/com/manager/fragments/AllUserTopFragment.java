/*
 * Fetches a one-shot ranking of users with the action ask_top_user, parses the JSON into
 * TheAllUserTop and shows it in a PullRefreshListView through the inner adapter. The request
 * starts in onActivityCreated, which runs after onCreateView, so listview and mAdapter already
 * exist when the success callback reaches updateUI. Each row shows the rank, name, answer count,
 * coins and avatar, with the first three ranks styled apart, and tapping a row opens that user's
 * profile. A network failure is ignored, and a parse failure only prints its stack trace.
 */
package com.manager.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.beans.ask.bean.TheAllUserTop;
import com.manager.dao.TopUser;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.SkinBuilder;
import com.manager.view.CircleImageView;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.HashMap;

/**
 * 全部用户排行榜
 */
@SuppressLint("ValidFragment")
public class AllUserTopFragment extends Fragment {

	/**
	 * Latest parsed response, written by the success callback just before updateUI reads it.
	 */
	TheAllUserTop allusertop;

	PullRefreshListView listview;

	AbstractActivity mActivity;

	MyAdapter mAdapter;

	void loadData() {

		HashMap<String, String> input = new HashMap<String, String>();

		input.put("action", "ask_top_user");

		String url = HttpUtils.url("http://app.example/api/v3.3/",
				input);

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String s) {
				// A parse failure returns before updateUI, leaving both the list and allusertop as
				// they were.
				try {

					allusertop = ParseJsonUtils.parseByGson(s,
							TheAllUserTop.class);

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				updateUI();

			}
		};

		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {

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
		
		// The whole ranking arrives in one response with no page parameter, so there is no next
		// page to load.
		listview.setPullLoadEnable(false);
		
		mActivity = (AbstractActivity) getActivity();

		mAdapter = new MyAdapter(mActivity,0);

		mAdapter.initializedSetters(listview);

		listview.setFooterDividersEnabled(false);
		SkinBuilder.setListViewDivideColor(listview, mActivity);
		SkinBuilder.setListViewSelector(listview);
		return view;
	}

	/**
	 * Ends any refresh or load animation, then disables both pull gestures so the ranking stays as
	 * loaded, and hands top_users to the adapter before redrawing.
	 */
	private void updateUI() {

		listview.stopLoadMore();
		listview.stopRefresh();
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		mAdapter.addHolders(allusertop.data.top_users);
		mAdapter.notifyDataSetChanged();

	}

	public class MyAdapter extends AbsBaseAdapter<TopUser> {

		public MyAdapter(AbstractActivity context, int resid) {
			super(context, resid);

		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {

			ViewHolder holder = null;

			// A new row inflates the layout and caches its views in a ViewHolder tag; a recycled
			// row reuses that holder, so the view lookups happen once per row view.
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
				SkinBuilder.setTitleColor(holder.tv_describe);
				v.setTag(holder);

			} else {

				holder = (ViewHolder) v.getTag();

			}

			// Background and content are set on every call because a recycled row may last have
			// shown another position.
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

				// Ranks 1 to 3 get their own color and 22, 20 or 18 sp text; the default branch
				// resets both to gray and 16 sp, which a recycled top-three row needs.
				switch (position) {
				case 0:
					tv_number.setTextColor(Color.parseColor("#ff8484"));
					tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
					break;
				case 1:
					tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					tv_number.setTextColor(Color.parseColor("#ffc64d"));
					break;
				case 2:
					tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					tv_number.setTextColor(Color.parseColor("#fff15a"));
					break;
				default:
					tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
					tv_number.setTextColor(Color.parseColor("#c9c9c7"));
					break;
				}

				tv_describe.setText(u.display_name);
				tv_number.setText(String.valueOf(position + 1));
				tv_answer_num.setText(u.answer_num);

				// Only user_identity 10 shows the badge; the else branch hides it again on
				// recycled rows.
				if (u.user_identity == 10) {
					iv_proficient.setVisibility(View.VISIBLE);
				} else {
					iv_proficient.setVisibility(View.GONE);
				}

				// The default avatar is set before the loader is given user_avatar, so the row
				// starts from it rather than from whatever the recycled view held.
				iv_icon.setImageResource(R.drawable.avatar);
				tv_coin.setText(u.money);
				iv_icon.setImageResource(R.drawable.avatar);

				
				ImageLoaderUtils.loadImageByURL(u.user_avatar, iv_icon,
						mActivity, R.drawable.avatar);

			}

		}

		@Override
		public void open(int position) {

			// Positions above 0 are shifted back by one before lookup, for example position 3
			// reads getItem(2); position 0 is used as is.
			if (position > 0) {
				position -= 1;
			}

			TopUser topuser = this.getItem(position);
			IntentUtils.toLookProfile(mActivity, topuser.user_id);

		}

	}

}
