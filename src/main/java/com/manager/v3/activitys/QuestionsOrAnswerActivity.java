/*
 * Shows a three-tab screen over a ViewPager that opens on the tab index passed in the intent. Tab
 * header views are looked up by generated resource names into parallel arrays, and each page
 * selection restyles the headers so only the chosen tab shows its underline and highlight colour.
 * Taps on tab headers are consumed without action, while other clicks go to the parent class.
 */
package com.manager.v3.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.manager.utils.ResourcesUtils;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

public class QuestionsOrAnswerActivity extends SingleTitleActivity implements ViewPager.OnPageChangeListener{
	private ViewPager pager;
	MyAdapter adapter;
	public static final int TABS_COUNT = 3;
	View[] tabLines;
	TextView[] tabTextViews;
	TextView[] tabNoticeViews;
	int position = 0;

	/**
	 * Must run after setContentView; fills all three arrays by the same index so switchCurrentItem
	 * can treat entry i of each as one tab.
	 */
	void initViews(){
    	 pager = (ViewPager) findViewById(R.id.pager);
 	   tabLines = new View[TABS_COUNT];
 		tabNoticeViews = new TextView[TABS_COUNT];
 		tabTextViews = new TextView[TABS_COUNT];
 		String pkn = getPackageName();
 		// tab views are looked up by name: rl_tagN, view_lineN, tv_nameN, tv_noticeN; view_lineN
 		// inside rl_tagN, since the title bar's divider is also view_line0
 		for(int i = 0 ; i< TABS_COUNT ; i++){
 			// The activity is registered as each header's click listener, so tab taps reach
 			// onClick below.
 			View rl_tag = findViewById(ResourcesUtils.getResourceId(this, "rl_tag" + i, "id", getPackageName()));
 			rl_tag.setOnClickListener(this);
 			tabLines[i] = rl_tag.findViewById(ResourcesUtils.getResourceId(this, "view_line" + i, "id", pkn));
 			tabTextViews[i] = (TextView) findViewById(ResourcesUtils.getResourceId(this, "tv_name" + i, "id", pkn));
 			tabNoticeViews[i] = (TextView) findViewById(ResourcesUtils.getResourceId(this, "tv_notice" + i, "id", pkn));
 		}
    }
	@Override
	public void onClick(View v) {
		// Tab header taps end in the empty break; any other view is passed to the parent's
		// onClick.
		switch (v.getId()) {
		case R.id.rl_tag0:
		case R.id.rl_tag1:
		case R.id.rl_tag2:
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The night skin step runs before setContentView and takes the place of the one the parent
		// added, kept in tv so onDestroy removes it; initViews must come after setContentView
		// because it looks views up in that layout.
		WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		SkinBuilder.removeNight(mWindowManager, tv);
		tv = SkinBuilder.night(mWindowManager, this);
		setContentView(R.layout.v3_my_answer_or_questions);
		
		initViews();
		// The starting tab comes from the intent extra "position", defaulting to 0 when absent.
		position = getIntent().getIntExtra("position", 0);
		adapter = new MyAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(position);
		// Tabs are styled directly as well, because ViewPager reports onPageSelected only when the
		// item changes, so opening on the current item would leave the headers unstyled.
		switchCurrentItem(position);
	}
	
	 @Override
	 public void onPageScrolled(int arg0, float arg1, int arg2) {
	   
	 }
	
	 @Override
	 public void onPageScrollStateChanged(int arg0) {
	
	 }
	
	 @Override
	 public void onPageSelected(int position) {
		 switchCurrentItem(position);
	 }
	
	 void switchCurrentItem(int position) {
		 for (int i = 0; i < TABS_COUNT; i++) {
			 if (position == i) {
				 tabLines[i].setVisibility(View.VISIBLE);
				 tabNoticeViews[i].setVisibility(View.GONE);
				 tabTextViews[i].setTextColor(getResources().getColor(
						 R.color.green));
			 } else {
				 tabTextViews[i].setTextColor(getResources().getColor(
						 R.color.describe_color));
				 tabLines[i].setVisibility(View.GONE);
			 }
		 }
	 }
	 class MyAdapter extends FragmentPagerAdapter{

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Fragment getItem(int arg0) {
			return null;
		}
		 
	 }
}
