/*
 * Shows two ranking tabs, all users and experts, in a ViewPager with a tab strip. onCreate sets
 * the title and layout before initView, which looks up views in that layout. The page-change
 * callbacks do nothing.
 */
package com.manager.v3.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip2;
import com.manager.adapter.FragmentsAdapter;
import com.manager.fragments.AllUserTopFragment;
import com.manager.fragments.ExpertTopFragment;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

import java.util.ArrayList;

public class UserTopActivity extends SingleTitleActivity implements ViewPager.OnPageChangeListener {
	public static final int TAB_COUNT = 2;
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	RelativeLayout rl_bottom_top;
	FragmentsAdapter mAdapter;
	PagerSlidingTabStrip2 tabs;
	String[] tabsText;
	ViewPager viewpager;
	int position;

	/**
	 * tabsText and fragments must line up by index, because FragmentsAdapter receives both and the
	 * strip titles each page from them.
	 */
	void initView() {
		tabsText = new String[TAB_COUNT];
		SkinBuilder.setCardViewBg(findViewById(R.id.rl_tag1));
		rl_bottom_top = (RelativeLayout) findViewById(R.id.rl_bottom_top);
		tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
		tabsText[0] = "总用户榜单";
		tabsText[1] = "专家排行榜";
		tabs.setOnPageChangeListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragments.add(new AllUserTopFragment());
		fragments.add(new ExpertTopFragment());

		mAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments, tabsText);
		viewpager.setAdapter(mAdapter);
		tabs.setViewPager(viewpager);
		tabs.setPagerTitleStyle();
		// A limit equal to TAB_COUNT keeps both fragments in memory, so switching tabs does not
		// recreate either one.
		viewpager.setOffscreenPageLimit(TAB_COUNT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("用户活跃排行榜");
		setContentView(R.layout.top_tab_bar_two_tabs);
		initView();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {

	}

}
