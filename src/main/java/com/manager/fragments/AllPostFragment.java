/*
 * Home content tab with a looping banner pager on top, fed by a focus request, and a second pager
 * of four tab fragments below it. onCreateView wires the views, then builds the tabs, the
 * pull-to-refresh layout and night mode, and onActivityCreated fetches the banner. Pull-to-refresh
 * reloads the banner and the first tab at most once per ten seconds. Each tab reports list scrolls
 * through onScroll, which slides ll_topview up by at most the min header height. On a tab switch
 * the new tab is told the header's visible height through adjustScroll so its list lines up.
 */
package com.manager.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.bingoogolapple.refreshlayout.MSLoadingRefreshViewHolder;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.astuetz.PagerSlidingTabStrip2;
import com.badoo.mobile.util.WeakHandler;
import com.manager.FirstPageFourView;
import com.manager.FirstPageOneView;
import com.manager.FirstPageThreeView;
import com.manager.FirstPageTwoView;
import com.manager.activitys.BaseFragment;
import com.manager.adapter.MainAdapter;
import com.manager.myinterface.ScrollTabHolder;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.Main_Return;
import com.manager.utils.HttpUtils;
import com.manager.utils.ResourcesUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.TheMainFocus;
import com.manager.view.MyRelationLayout;
import com.lantania.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class AllPostFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ScrollTabHolder,
    BGARefreshLayout.BGARefreshLayoutDelegate {
    PagerSlidingTabStrip2 pagerSlidingTabStrip2;
    public View headerview;
    FragmentActivity mActivity;
    View view;
    /**
     * Starts at 0 so the first pull-to-refresh always passes the ten second check.
     */
    public long lastRefreshTime = 0;
    public ImageView[] imageCircles;
    BGARefreshLayout mRefreshLayout;
    MainAdapter focusImgAdapter;
    View ll_topview;
    private InfiniteViewPager mViewPager;
    ViewPager mViewPager2;
    private int mMinHeaderHeight;
    private int mHeaderHeight;
    private int mMinHeaderTranslation;
    RelativeLayout rl_bottom_top;
    TextView tv_tag;
    MyRelationLayout rl_content;
    RelativeLayout ll_content;
    ReadFragment parentFragment;
    ScrollView scrollview;
    /**
     * The four tab fragments in page order; MMAdapter2 serves pages from this list and may replace
     * entries with fragments the fragment manager already holds.
     */
    ArrayList<ScrollTagHolderFragment> fragments = new ArrayList<>();
    MMAdapter2 mPagerAdapter;
    /**
     * Last banner page selected, kept so updateFocus can set the ad label for the page already
     * showing.
     */
    int lasPosition;

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshContent();
    }

    /**
     * Runs the delayed banner parse in loadFocus.
     */
    WeakHandler handler = new WeakHandler();
    /**
     * Ends the refresh spinner when a refresh is skipped.
     */
    WeakHandler hanlder = new WeakHandler();

    void initView(View v) {

        // progressBar belongs to the base fragment; it is shown here and hidden once the focus
        // request returns, whether it succeeds or fails.
        progressBar = (ImageView) v.findViewById(R.id.progressBar);
        showProgress();
        imageCircles = new ImageView[5];
        for (int i = 0; i < imageCircles.length; i++) {
            // The dots have ids main_0 to main_4 and are looked up by name; updateFocus later
            // reveals as many as there are banners.
            imageCircles[i] = (ImageView) v.findViewById(ResourcesUtils.getResourceId(mActivity,
                "main_" + i, "id", mActivity.getPackageName()));
        }

        pagerSlidingTabStrip2 = (PagerSlidingTabStrip2) v.findViewById(R.id.tabs);
        ll_topview = v.findViewById(R.id.ll_topview);
        rl_bottom_top = (RelativeLayout) v.findViewById(R.id.rl_bottom_top);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);

        // Negative because the header slides upward; onScroll never translates ll_topview past
        // this.
        mMinHeaderTranslation = -mMinHeaderHeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        default:
            break;
        }
    }

    public void stopReferesh() {
        mRefreshLayout.endRefreshing();
    }

    public void refreshContent() {
        // Refreshes at most once per ten seconds, reloading the banner and refreshing only the
        // fragment at index 0.
        if (System.currentTimeMillis() - lastRefreshTime > 10 * 1000) {

            loadFocus();
            lastRefreshTime = System.currentTimeMillis();
            if (fragments != null) {
                for (int i = 0; i < 1; i++) {
                    ScrollTagHolderFragment fragment = fragments.get(i);
                    fragment.rfreshContent();
                }
            }
        } else {

            // A refresh inside the ten second window loads nothing, and the spinner is stopped two
            // seconds later so it does not keep spinning.
            hanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopReferesh();
                }
            },  2 * 1000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.v3_allposts, null);
        mViewPager2 = (ViewPager) view.findViewById(R.id.viewpager2);
        headerview = view.findViewById(R.id.headerview);
        rl_content = (MyRelationLayout) view.findViewById(R.id.rl_content);

        ll_content = (RelativeLayout) view.findViewById(R.id.ll_content);
        tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        mViewPager = (InfiniteViewPager) view.findViewById(R.id.viewpager);
        // mActivity must be set before initView, which uses it for the dot id lookup; initView
        // must also run before addView, which needs the tab strip.
        mActivity = getActivity();
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        initView(view);
        addView();
        initRefreshLayout();
        // Runs after addView because it walks the fragments list and restyles the tab strip.
        setNightMode();
        return view;
    }
    public boolean isTop(){
        // Reads the tab that onPageSelected last recorded, starting with tab 0.
        return fragments.get(currIndex).isTop();
    }
    private void initRefreshLayout() {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new MSLoadingRefreshViewHolder(mActivity,true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner is fetched once the activity exists, since the request runs against
        // mActivity.
        loadFocus();
    }

    void addView() {
        // Cleared first so a recreated view starts from four fresh tab fragments with indexes 0 to
        // 3.
        fragments.clear();
        if (fragments.size() <= 0) {
            fragments.add(FirstPageOneView.newInstance(0));
            fragments.add(FirstPageTwoView.newInstance(1));
            fragments.add(FirstPageThreeView.newInstance(2));
            fragments.add(FirstPageFourView.newInstance(3));
        }
        mPagerAdapter = new MMAdapter2(getChildFragmentManager());
        mPagerAdapter.setTabHolderScrollingContent(this);
        mViewPager2.setAdapter(mPagerAdapter);
        // A limit of four with four pages keeps every tab alive, so each stays registered in the
        // adapter's holder map.
        mViewPager2.setOffscreenPageLimit(4);
        mViewPager2.setPageMargin(0);
        pagerSlidingTabStrip2.setViewPager(mViewPager2);
        pagerSlidingTabStrip2.setPagerTitleStyle();
        // The tab strip takes the pager's page change listener and passes changes on to this
        // fragment's onPageSelected.
        pagerSlidingTabStrip2.setOnPageChangeListener(this);
    }

    public void loadFocus() {
        // Query built from the base params for the focus endpoint plus type=post.
        HashMap<String, String> input = HttpUtils.baseUrl("focus");
        input.put("type", "post");
        String url = HttpUtils.url("http://content.example/api/v3.3/", input);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(final String response) {
                hideProgress();
                stopReferesh();
                // Content is made visible on success and on failure, so a failed request still
                // leaves the page usable with its spinners stopped.
                if (ll_content.getVisibility() != View.VISIBLE) {
                    ll_content.setVisibility(View.VISIBLE);
                }
                // Parsing and binding wait 600 ms on handler; a response that fails to parse or
                // lacks data is printed and the banner stays as it was.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            TheMainFocus bean = ParseJsonUtils.parseByGson(response, TheMainFocus.class);
                            updateFocus(bean);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 600);
            }
        };
        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                if (ll_content.getVisibility() != View.VISIBLE) {
                    ll_content.setVisibility(View.VISIBLE);
                }
                stopReferesh();
                hideProgress();
            }
        };
        HttpUtils.get(mActivity, url, sucess, failed);
    }

    public void updateFocus(final TheMainFocus bean) {
        // Called from the delayed parse in loadFocus; bean.data.thumbnails must be non-null.
        hideProgress();
        final ArrayList<Main_Return> thumbnails = bean.data.thumbnails;
        focusImgAdapter = new MainAdapter(thumbnails, mActivity);
        // only as many indicator dots as exist in the layout
        int len = Math.min(bean.data.thumbnails.size(), imageCircles.length);
        // Example: 3 banners show dots 0 to 2, while 8 banners show all five.
        for (int i = 0; i < len; i++) {
            imageCircles[i].setVisibility(View.VISIBLE);
        }
        mViewPager.setAdapter(focusImgAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                lasPosition = arg0;
                // The pager loops, so the page index grows past the list size and is reduced
                // modulo the count: with 3 banners, page 7 maps to banner 1.
                String type = bean.data.thumbnails.get(lasPosition % bean.data.thumbnails.size()).type;

                // Banners of type ad get the promotion label; others hide it but keep its space.
                if ("ad".equals(type)) {
                    tv_tag.setText(getResources().getString(R.string.tuiguang));
                    tv_tag.setVisibility(View.VISIBLE);
                } else {
                    tv_tag.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < imageCircles.length; i++) {
                    // The dot at the same reduced index is highlighted and every other dot is
                    // reset, so page 7 of 3 highlights dot 1.
                    if (i == arg0 % thumbnails.size()) {// 当前页
                        imageCircles[i].setImageResource(R.drawable.yuandian1);
                    } else {
                        imageCircles[i].setImageResource(R.drawable.yuandian2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Sets the label for the page already showing when the adapter is replaced, since
        // onPageSelected only fires on a later swipe.
        String type = bean.data.thumbnails.get(lasPosition % bean.data.thumbnails.size()).type;
        if ("ad".equals(type)) {
            tv_tag.setText(getResources().getString(R.string.tuiguang));
            tv_tag.setVisibility(View.VISIBLE);
        }
    }
    private int currIndex = 0;
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onPageSelected(int position) {
        // Stored for isTop.
        currIndex = position;
        SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
        // valueAt reads by index into the sorted keys, which matches position while pages 0 to
        // position have each been registered by getItem.
        ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
        if (currentHolder != null) {
            // The value passed is the header's visible height: its height plus its negative
            // translation, plus dp in pixels, which is 0 here; a 400 px header translated by -120
            // gives 280.
            float dp = 0;
            // manual call adjustScroll in this case
            currentHolder.adjustScroll((int) ((ViewHelper.getTranslationY(ll_topview) + ll_topview.getHeight()) + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so a skin change made elsewhere shows when the fragment
        // returns.
        SkinBuilder.setBackGround(view);
    }

    public void setNightMode() {
        // Does nothing before onCreateView has built the view; afterwards each tab gets noifiData
        // and the tab strip takes night colours.
        if (view != null) {
            for (int i = 0; i < fragments.size(); i++) {
                ScrollTagHolderFragment sthf = fragments.get(i);
                sthf.noifiData();
            }
            pagerSlidingTabStrip2.setNightMode(getResources());
        }
    }

    @Override
    public void adjustScroll(int scrollHeight) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
        int pagePosition) {
        // Only the visible tab's list moves the header, so scrolls in off-screen tabs are ignored.
        if (mViewPager2.getCurrentItem() == pagePosition) {
            int scrollY = getScrollY(view);
            // -scrollY is clamped to mMinHeaderTranslation, so the header follows the list up but
            // never by more than the min header height.
            ViewHelper.setTranslationY(ll_topview, Math.max(-scrollY, mMinHeaderTranslation));
        }
    }

    /**
     * Estimates the list's scroll offset from its second child, treating the first row as a header
     * of mHeaderHeight and later rows as equal in height.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(1);
        // A list with fewer than two children counts as unscrolled.
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();

        int top = c.getTop();

        int headerHeight = 0;
        // Once the header row has scrolled off, its full height counts and one position is dropped
        // so only ordinary rows are multiplied by the row height.
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        if (firstVisiblePosition >= 1) {
            firstVisiblePosition = firstVisiblePosition - 1;
        }
        // Example: first visible 3, child top -40, row height 100, header 300 gives 40 + 2*100 +
        // 300 = 540.
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * This adapter provides horizontal scrolling
     */
    class MMAdapter2 extends FragmentPagerAdapter {

        /**
         * The scroll holder handed to each tab so its list scrolls reach onScroll.
         */
        private ScrollTabHolder mListener;

        /**
         * One title per fragment added in addView; getPageTitle indexes it directly.
         */
        String[] titles={"推荐","周排行","月排行","总排行"};
        /**
         * Tab position to fragment, filled as the pager asks for each page and read by
         * onPageSelected.
         */
        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

        public MMAdapter2(FragmentManager fm) {
            super(fm);
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the fragments list rather than being created here; each served page
            // is registered and given the scroll listener.
            final ScrollTagHolderFragment fragment = fragments.get(position);
            mScrollTabHolders.put(position, fragment);
            if (mListener != null) {
                fragment.setScrollTabHolder(mListener);
            }
            return fragment;
        }

        /**
         * A tab the fragment manager still holds from an earlier view is shown in place of the new
         * one, so it takes its place in fragments and gets the scroll listener.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScrollTagHolderFragment fragment = (ScrollTagHolderFragment) super.instantiateItem(container, position);
            if (fragment != fragments.get(position)) {
                fragments.set(position, fragment);
                // getItem re-registers the reused fragment in the holder map, so onPageSelected
                // adjusts the tab actually on screen.
                getItem(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Follows the fragments list, which holds four after addView.
            return fragments.size();
        }

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            // Must be called before the adapter is set on the pager, as addView does, so the first
            // pages served get the listener.
            mListener = listener;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }
    }
}
