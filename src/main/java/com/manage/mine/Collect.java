/*
 * Shows three swipeable pages with a tab bar, a sliding cursor under it and one edit button. Each
 * page is given this activity as its Select_editor, so it can report whether the edit button
 * should show and can end edit mode through close(). Tab taps and swipes move the ViewPager, and
 * onPageSelected then ends edit mode, recolours the tabs, applies that page's stored button flag
 * and slides the cursor one tab width per page. The edit button toggles mIsCompile and sends 1 or
 * 0 to the current page's static CollectEditerListener. init must run after setContentView, since
 * it looks up views and builds the list that InitImageView divides by.
 */
package com.manage.mine;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manager.SearchActivity;
import com.manager.myinterface.CollectEditerListener;
import com.manager.myinterface.Select_editor;
import com.manager.utils.AccountUtils;
import com.lantania.R;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three fixed pages (0 articles, 1 encyclopedia, 2 topics) with a tab bar, a sliding cursor
 * under it, and one edit button that acts on the current page.
 */
public class Collect extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,Select_editor{
	private List<Fragment> list;
	private ViewPager mViewpager;
	private TextView mArticle, mEncyclopedia, mTopic;
	private TextView mCompile;// 编辑按钮
	private ImageView mSlider,cursor;
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private LinearLayout mSearchButton;
	/**
	 * These three are not assigned in this class, but they are read without a null check. The
	 * listener for the current page must therefore be set before the edit button is pressed or the
	 * page changes.
	 */
	public static CollectEditerListener mArticleListener;
	public static CollectEditerListener mEncyclopediaListener;
	public static CollectEditerListener mTopicListener;
	/**
	 * Only the getter and setter use this field; the pages receive the activity itself as their
	 * Select_editor.
	 */
	private Select_editor select_editor;
	
	
	public Select_editor getSelect_editor() {
		return select_editor;
	}

	public void setSelect_editor(Select_editor select_editor) {
		this.select_editor = select_editor;
	}

	/**
	 * True means edit mode is off, so the next button press opens it; setEditedOpen and
	 * setEditedClose flip it.
	 */
	private boolean mIsCompile=true;
	/**
	 * Index of the page that edit open/close messages go to; starts at 0 and changes only in
	 * onPageSelected.
	 */
	private int mPagerFlag ;


	private IntentFilter filter;
	private ImageView mReturn;
	private final String ACTION_NAME = "发送广播";
	private LayoutInflater inflater;
	private View view ;

	/**
	 * Set by the pages through select_editor. "0" hides and "1" shows the edit button, at once on
	 * the shown page and on each page swipe; the initial "-1" leaves it as it is.
	 */
	private String pageChange="-1";
	private String pageChange2="-1";
	private String pageChange3="-1";

	/**
	 * Needs list to be filled, because offset uses list.size(); the matrix puts the cursor offset
	 * px from the left and 2 px down.
	 */
	public void InitImageView() {
		cursor = (ImageView) findViewById(R.id.coll_slider);
		bmpW=BitmapFactory.decodeResource(getResources(), R.drawable.top_tab_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the cursor image in one tab's share of the screen. A 1080 px screen and a 200 px
		// image give (360 - 200) / 2 = 80.
		offset = (screenW / list.size() - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 2);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * Serves the pages straight from the given list; init uses the two-argument constructor, which
	 * sets mListData for getCount and getItem.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> mListData;

		public ViewPagerAdapter(FragmentManager fm, List<Fragment> mListData) {
			super(fm);
			this.mListData = mListData;
		}

		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Fragment getItem(int i) {
			return mListData.get(i);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}

	/**
	 * Order matters: views are bound first, then the three pages are built and linked back to this
	 * activity, the list is filled, the adapter is set, and InitImageView runs last.
	 */
	public void init() {
		mSearchButton = (LinearLayout) findViewById(R.id.layout_collect_searchButton);
		mSearchButton.setOnClickListener(this);
		
		mReturn=(ImageView) findViewById(R.id.coll_return);
		mReturn.setOnClickListener(this);
		//编辑按钮
		mCompile = (TextView) findViewById(R.id.compile);
		mCompile.setOnClickListener(this);
		mSlider = (ImageView) findViewById(R.id.coll_slider);
		mArticle = (TextView) findViewById(R.id.mArticle);
		mArticle.setOnClickListener(this);
		mEncyclopedia = (TextView) findViewById(R.id.mEncyclopedia);
		mEncyclopedia.setOnClickListener(this);
		mTopic = (TextView) findViewById(R.id.mTopic);
		mTopic.setOnClickListener(this);
		mViewpager = (ViewPager) findViewById(R.id.coll_viewpager);
		//初始化三个碎片容器
		Article_Fragment mArticleFragment = new Article_Fragment();
		mArticleFragment.setSelect_editor(this);
		Encyclopedia_Fragmet mEncyclopediaFragment = new Encyclopedia_Fragmet();
		mEncyclopediaFragment.setSelect_editor(this);
		TopicSpecialFragment mTopicFragment = TopicSpecialFragment.newInstance(AccountUtils.getUserId(this));
		mTopicFragment.setSelect_editor(this);
		list = new ArrayList<Fragment>();
		list.add(mArticleFragment);
		list.add(mEncyclopediaFragment);
		list.add(mTopicFragment);

		ViewPagerAdapter pageradapter = new ViewPagerAdapter(
				getSupportFragmentManager(), list); // 需要Fragment 适配器
			
		mViewpager.setAdapter(pageradapter);
		mViewpager.setOnPageChangeListener(this);
		InitImageView();

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_collect_searchButton:
			intent=new Intent(Collect.this,SearchActivity.class);
			// The current page index (0 articles, 1 encyclopedia, 2 topics) is passed to
			// SearchActivity as "Pager".
			intent.putExtra("Pager", mViewpager.getCurrentItem());
			startActivity(intent);
			break;
		
		case R.id.coll_return:
			finish();
			break;
		case R.id.compile://编辑按钮
			System.out.println("=============mIsCompile1"+mIsCompile);
			// With edit mode off this opens it; otherwise the same button acts as "done" and
			// closes it.
			if (mIsCompile) {
				System.out.println("=============mIsCompile2"+mIsCompile);
				setEditedOpen();
			} else {		
			setEditedClose();	
			}		
			break;
		case R.id.mArticle:
			mViewpager.setCurrentItem(0);
			break;
		case R.id.mEncyclopedia:
			mViewpager.setCurrentItem(1);
			break;
		case R.id.mTopic:
			mViewpager.setCurrentItem(2);
			break;
		}
	}

	//编辑界面界面开启时回调函数
	private void setEditedOpen() {
		// Turns the button into the "完成" (done) label in red and sends selected(1) to the page at
		// mPagerFlag.
		mCompile.setText("完成");
		mCompile.setTextColor(getResources().getColor(R.color.red_font));
		mIsCompile=false;
		switch (mPagerFlag) {
		case 0:
			mArticleListener.selected(1);
			break;
		case 1:
			mEncyclopediaListener.selected(1);
			break;
		case 2:
			mTopicListener.selected(1);
			break;
		}
	}
	/**
	 * Restores the "编辑" (edit) label, marks edit mode off and sends selected(0) to the page at
	 * mPagerFlag. It runs from the button, from close() and on every page change.
	 */
	private void setEditedClose() {
		mCompile.setText("编辑");
		mCompile.setTextColor(getResources().getColor(R.color.black_font));
		mIsCompile=true;
		switch (mPagerFlag) {
		case 0:
			mArticleListener.selected(0);
			break;
		case 1:
			mEncyclopediaListener.selected(0);
			break;
		case 2:
			mTopicListener.selected(0);
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collect);
		//默认隐藏软键盘
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		init();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		//滑动ViewPager时将编辑状态设置为默认值
		setEditedClose();
		// Updated only after setEditedClose, so the close message reaches the page being left
		// rather than the new one.
		mPagerFlag=position;

		// getCurrentItem equals position here; a flag still at "-1" leaves the button's visibility
		// unchanged.
		switch (mViewpager.getCurrentItem()) {
		case 0:
			if (pageChange.equals("0")) {
				mCompile.setVisibility(View.INVISIBLE);
			} else if (pageChange.equals("1")) {
				mCompile.setVisibility(View.VISIBLE);
			}
			mArticle.setTextColor(getResources().getColor(R.color.luse));
			mEncyclopedia.setTextColor(getResources().getColor(R.color.heibai));
			mTopic.setTextColor(getResources().getColor(R.color.heibai));
			break;

		case 1:
			if (pageChange2.equals("0")) {
				mCompile.setVisibility(View.INVISIBLE);
			} else if (pageChange2.equals("1")) {
				mCompile.setVisibility(View.VISIBLE);
			}
			mArticle.setTextColor(getResources().getColor(R.color.heibai));
			mEncyclopedia.setTextColor(getResources().getColor(R.color.luse));
			mTopic.setTextColor(getResources().getColor(R.color.heibai));
			break;

		case 2:
			if (pageChange3.equals("0")) {
				mCompile.setVisibility(View.INVISIBLE);
			} else if (pageChange3.equals("1")) {
				mCompile.setVisibility(View.VISIBLE);
			}
			mArticle.setTextColor(getResources().getColor(R.color.heibai));
			mEncyclopedia.setTextColor(getResources().getColor(R.color.heibai));
			mTopic.setTextColor(getResources().getColor(R.color.luse));
			break;
		}

		// Slides from the old page's x to the new one; on a 1080 px screen, going from page 0 to
		// page 2 animates x from 0 to 2 × 360 = 720.
		Animation animation = new TranslateAnimation(currIndex * kuan(),
				position * kuan(), 0, 0);
		// Stored after the animation is built, so the next move starts where this one ends.
		currIndex = position;
		// Keeps the cursor at its end position, because the animation does not move the view
		// itself.
		animation.setFillAfter(true);
		animation.setDuration(100);
		cursor.startAnimation(animation);
	}

	// 每个页卡对应的滑块移动距离
	private int kuan() {
		// One tab's width, a third of the screen: 80 * 2 + 200 = 360 on a 1080 px screen.
		int kuan = (offset * 2 + bmpW);
		int kuan2 = (offset * 2 + bmpW) * 2;
		return kuan;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onResume calls so both analytics services can time the visit.
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);// 统计时长
	    StatService.onResume(this);
	    
	}

	@Override
	public void select_editor(String select) {
		pageChange=select;
		// Only the page on screen changes the button at once; other pages' flags wait for
		// onPageSelected. Any value other than "0" shows the button here, while onPageSelected
		// acts only on "0" or "1".
		if (mViewpager.getCurrentItem() == 0)
			mCompile.setVisibility("0".equals(select) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void select_editor2(String select) {
		pageChange2=select;
		// Same rule as select_editor, but for page 1, using pageChange2.
		if (mViewpager.getCurrentItem() == 1)
			mCompile.setVisibility("0".equals(select) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void select_editor3(String select) {
		pageChange3=select;
		// Same rule as select_editor, but for page 2, using pageChange3.
		if (mViewpager.getCurrentItem() == 2)
			mCompile.setVisibility("0".equals(select) ? View.INVISIBLE : View.VISIBLE);
	}

	/** A page has deleted its checked rows: edit mode ends. */
	@Override
	public void close() {
		// Resets the button label and state, and sends selected(0) to the current page.
		setEditedClose();
	}
}
