/*
 * Shows an expert's profile as a list of strings passed in through the launching Intent. onCreate
 * binds the list and adds a header from getHeaderView when the "userDomain" extra exists. It then
 * feeds the "expertinfo" strings to an ExpertInfoAdapter and turns off both pull-refresh and
 * pull-load, so the list never reloads. The adapter builds each row as a bare TextView, caches it
 * through a ViewHolder tag, and alternates the styling between even and odd positions.
 */
package com.manager.v4;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.manage.api.AbsBaseAdapter;
import com.manager.unit.Util;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.SingleTitleActivity;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.ArrayList;

public class ExpertInfoActivity extends SingleTitleActivity {
	@Bind(R.id.list) PullRefreshListView list;
	ExpertInfoAdapter mAdapter;
	ArrayList<String> expertinfo;
	ArrayList<String> userDomain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_pullrefresh_title);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		expertinfo = intent.getStringArrayListExtra("expertinfo");
		userDomain = intent.getStringArrayListExtra("userDomain");
		// getHeaderView reads userDomain.size() with no null check, so it may only run when the
		// extra was present.
		if (userDomain != null) {
			list.addHeaderView(getHeaderView());
		}

		list.setHeaderDividersEnabled(true);
		setTitle("专家资料");
		// The resource id 0 is passed in, and getView below builds its rows in code without using
		// it.
		mAdapter = new ExpertInfoAdapter(this, 0);
		mAdapter.initializedSetters(list);
		mAdapter.addHolders(expertinfo, true);
		mAdapter.notifyDataSetChanged();
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
	}

	/**
	 * 擅长领域
	 */
	View getHeaderView() {
		LinearLayout linearLayout = new LinearLayout(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(params);

		TextView textViewkey = new TextView(this);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		textViewkey.setLayoutParams(textViewParams);
		TextView textviewValue = new TextView(this);
		LinearLayout.LayoutParams textViewValueParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textviewValue.setLayoutParams(textViewValueParams);

		textViewkey.setTextColor(getResources().getColor(R.color.v4_titleColor));
		textViewkey.setText("擅长领域:");
		// dp12 comes from integer math on dp16, with the division first: if dp16 is 48 px, then 48
		// / 4 * 3 = 36 px; any remainder of the division is dropped.
		int dp16 = (int) Util.dp2px(getResources(), 16);
		int dp12 = dp16 / 4 * 3;
		textViewkey.setPadding(dp16, dp12, dp12, dp12);// dp
		textViewkey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		textviewValue.setTextColor(getResources().getColor(R.color.titleColor));

		textviewValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		StringBuilder sb = new StringBuilder();
		// Items are joined with commas, so ["A","B"] first builds "A,B," and then loses the
		// trailing comma; an empty list leaves an empty builder, which the length check skips.
		int size = userDomain.size();
		for (int i = 0; i < size; i++) {
			sb.append(userDomain.get(i)).append(",");
		}

		if (sb.length() > 0) {
			sb.deleteCharAt(sb.toString().length() - 1);
		}
		textviewValue.setText(sb.toString());

		linearLayout.addView(textViewkey, textViewParams);
		linearLayout.addView(textviewValue, textViewValueParams);
		return linearLayout;
	}

	class ViewHolder {
		TextView textview;
	}

	class ExpertInfoAdapter extends AbsBaseAdapter<String> {

		public ExpertInfoAdapter(FragmentActivity activity, int resid) {
			super(activity, resid);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A TextView is created only when no recycled view is passed in; the holder is stored
			// as its tag so recycled rows skip this setup.
			if (convertView == null) {
				holder = new ViewHolder();
				TextView textview = new TextView(mActivity);
				textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				holder.textview = textview;
				// With p as 16dp, the row gets p on the left and right and p/2 on the top and
				// bottom, for example 48 px and 24 px.
				int paddingLeft = (int) Util.dp2px(getResources(), 16);
				holder.textview.setPadding(paddingLeft, paddingLeft / 2, paddingLeft, paddingLeft / 2);
				convertView = textview;
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches set the text and background every time, because a recycled view still
			// carries the previous row's styling; even rows get a transparent background and odd
			// rows get the skin's card background.
			if (position % 2 == 0) {
				holder.textview.setTextColor(Color.parseColor("#6e8a9b"));
				holder.textview.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			else {
				holder.textview.setTextColor(Color.parseColor("#828282"));
				SkinBuilder.setCardViewBg(convertView);
			}
			holder.textview.setText(getItem(position));
			return convertView;
		}

		@Override
		public void open(int position) {
		}
	}
}
