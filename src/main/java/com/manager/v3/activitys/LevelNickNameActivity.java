/*
 * Displays a user's credit level: a donut ring animated to the share of credit reached, with the
 * level and group name inside it, a credit/high_credit figure, today's gain and a list of user
 * groups. The user is the uid extra of the starting intent if present, otherwise the logged-in
 * user. onCreate sizes and skins the views, then loadData posts one request whose parsed reply is
 * stored in bean and drawn by updateUI. A failed or unparsable reply leaves the screen as first
 * laid out. Tapping back closes the screen, and tapping today's row opens TodayCreditActivity.
 */
package com.manager.v3.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.Util;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.The_User_credit_level;
import com.manager.v3.bean.User_group;
import com.manager.view.MyListView;
import com.lantania.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.HashMap;

public class LevelNickNameActivity extends AbstractActivity implements View.OnClickListener{
	DonutProgress donut_progress;
	MyListView listview;
	LevelAdapter mAdapter;
	/**
	 * Last parsed reply; it is set only in the success callback, and updateUI reads it right
	 * after.
	 */
	The_User_credit_level bean;
	TextView tv_rating_expierence;
	TextView tv_today_credit;
	LinearLayout ll_list;
	RelativeLayout rl_today;
	/**
	 * Set from the intent extra in onCreate; loadData falls back to the logged-in user when it is
	 * null or empty.
	 */
	String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		SkinBuilder.night(mWindowManager, this);
		setContentView(R.layout.level_nick);
		
		SkinBuilder.setTitleBarBgColor(findViewById(R.id.rl_top));
		SkinBuilder.setBackgroundColor(findViewById(R.id.ll_content),this);
		
		donut_progress = (DonutProgress) findViewById(R.id.donut_progress);
		findViewById(R.id.iv_back).setOnClickListener(this);
		listview = (MyListView) findViewById(R.id.listview);
		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		tv_rating_expierence = (TextView) findViewById(R.id.tv_rating_expierence);
		tv_today_credit = (TextView) findViewById(R.id.tv_today_credit);
		findViewById(R.id.rl_today).setOnClickListener(this);
		
		// The donut is square and centered, sized to SkinBuilder.width less dp2px of 80: with a
		// width of 1080 and dp2px giving 240, it becomes 840 by 840.
		int width = (int) (SkinBuilder.width-Util.dp2px(getResources(), 80));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,width);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		Intent intent = getIntent();
		if (intent.hasExtra("uid")) {
			uid = intent.getStringExtra("uid");
		}
		
		donut_progress.setLayoutParams(params);
		mAdapter = new LevelAdapter(this, 0);
		SkinBuilder.setNewTitleColor((TextView)findViewById(R.id.tv_tag0));
		mAdapter.initializedSetters(listview);
		
		rl_today = (RelativeLayout) findViewById(R.id.rl_today);
		//把有关夜间的操作写在这里
		if (SkinBuilder.isNight) {
			rl_today.setBackgroundColor(Color.parseColor("#626262"));
			ll_list.setBackgroundResource(R.drawable.gray_border_no_radius_night);
			
			donut_progress.setInnerBottomTextColor(Color.parseColor("#d3d3d3"));
		}else {
			rl_today.setBackgroundColor(Color.parseColor("#f7f7f7"));
			ll_list.setBackgroundResource(R.drawable.gray_border_no_radius);
			donut_progress.setInnerBottomTextColor(getResources().getColor(R.color.black));
		}
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_today:
			Intent i = new Intent(this, TodayCreditActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
		
	}

	void loadData() {
		HashMap<String, String> input = HttpUtils.baseUrl("user_credit_level");
		// Checked here rather than in onCreate, so a missing or empty extra still yields a request
		// for the current user.
		if (TextUtils.isEmpty(uid)) {
			uid = AccountUtils.getUserId(this);
		}
		input.put("uid", uid);
		HttpUtils.OnSucess success = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				try {
					bean = ParseJsonUtils.parseByGson(response, The_User_credit_level.class);
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		// No failure callback is given, and parse errors are only printed, so nothing on screen
		// shows that loading failed.
		HttpUtils.post(this, "http://api.example/api/v3.3/", input, success, null);
	}

	private void updateUI() {
		mAdapter.addHolders(bean.data.user_groups);
		mAdapter.notifyDataSetChanged();
		donut_progress.setInnerBottomText(bean.data.gname);
		donut_progress.setText(bean.data.level);
		donut_progress.setMax(100);
		// Percentage of high_credit reached, truncated to an int: credit 350 of 500 gives 0.7
		// times 100, so 70.
		int current = (int)(bean.data.credit*1.0f/bean.data.high_credit*100);
		
		// The ring climbs from 0 to that value over 600 ms, easing in and out, and each animation
		// frame sets the progress.
		ValueAnimator animator = ValueAnimator.ofInt(0,current);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                donut_progress.setProgress(value);
            }
        });  
        animator.start();
		
		// credit + "/" + high_credit, the credit part highlighted
		SpannableStringBuilder ssb = new SpannableStringBuilder(bean.data.credit+"/"+ bean.data.high_credit);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#14b2a5"));
		ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#999999"));
		// a is the digit count of credit: for "350/500" it is 3, so the first color covers 0 to 3
		// and the second covers "/500" from 3 to 7.
		int a = String.valueOf(bean.data.credit).length();
		ssb.setSpan(foregroundColorSpan, 0, a,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(foregroundColorSpan2, a, ssb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_rating_expierence.setText(ssb);
		// Shown with a leading plus, so 15 becomes +15.
		tv_today_credit.setText("+"+bean.data.today_credit);
	}

	/**
	 * Lists each user group from the reply, one row per group.
	 */
	private class LevelAdapter extends AbsBaseAdapter<User_group> {

		public LevelAdapter(FragmentActivity mActivity, int columnCount) {
			super(mActivity, columnCount);
		}
		
		/**
		 * Left empty: tapping a level row does nothing.
		 */
		@Override
		public void open(int position) {
			
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Skin colors are applied only when a row is first inflated; reused rows keep them and
			// are found again through the ViewHolder tag.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.level_nick_item, null);
				holder.tv_gname = (TextView) convertView.findViewById(R.id.tv_gname);
				holder.tv_high_credit = (TextView) convertView.findViewById(R.id.tv_high_credit);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				holder.view_line0 = convertView.findViewById(R.id.view_line0);
				SkinBuilder.setNewTitleColor(holder.tv_gname);
				SkinBuilder.setNewTitleColor(holder.tv_high_credit);
				SkinBuilder.setNewTitleColor(holder.tv_number);
				SkinBuilder.setLineColor(holder.view_line0);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.update(i);
			return convertView;
		}

		private  class ViewHolder {
			TextView tv_gname;
			TextView tv_high_credit;
			TextView tv_number;
			View view_line0;
			/**
			 * Fills a row from the group at position p; the credit column shows the group's
			 * low_credit value.
			 */
			void update(int p) {
				User_group user_group = getItem(p);
				tv_number.setText(user_group.level);
				tv_gname.setText(user_group.gname);
				tv_high_credit.setText(user_group.low_credit);
			}
		}
		
	}

}
