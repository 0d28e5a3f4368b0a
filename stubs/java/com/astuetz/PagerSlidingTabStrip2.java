// Stand-in for PagerSlidingTabStrip2, the app's fork of com.astuetz:pagerslidingtabstrip (the
// fork is not served by any registry): built on the served PagerSlidingTabStrip 1.0.1, adding
// the app's title style, a highlighted selected tab and a night palette.
package com.astuetz;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adds to the served tab strip: setPagerTitleStyle() (the app's tab look) and
 * setNightMode(Resources) (the same look in the day or night palette, as the app's night flag
 * SkinBuilder.isNight says), and the text of the selected tab drawn in the indicator colour. The
 * listener given to setOnPageChangeListener still gets every page event.
 */
public class PagerSlidingTabStrip2 extends PagerSlidingTabStrip {

    private static final int ACCENT = Color.parseColor("#4d88ee");
    private static final int DAY_TEXT = Color.parseColor("#333333");
    private static final int DAY_UNDERLINE = Color.parseColor("#DDDDDD");
    private static final int NIGHT_TEXT = Color.parseColor("#999999");
    private static final int NIGHT_UNDERLINE = Color.parseColor("#333333");
    private static final float TEXT_SIZE_SP = 15;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private int selectedPosition;

    private final ViewPager.OnPageChangeListener selectionListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            applySelection();
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip2(Context context) {
        super(context);
        super.setOnPageChangeListener(selectionListener);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(selectionListener);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnPageChangeListener(selectionListener);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        super.setViewPager(pager);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        selectedPosition = viewPager != null ? viewPager.getCurrentItem() : 0;
        applySelection();
    }

    /** The app's tab look, in the day palette. */
    public void setPagerTitleStyle() {
        applyStyle(getResources(), false);
    }

    /** The app's tab look, in the night palette if the app is in night mode, else the day one. */
    public void setNightMode(Resources res) {
        applyStyle(res, com.manager.utils.SkinBuilder.isNight);
    }

    private void applyStyle(Resources res, boolean night) {
        setShouldExpand(true);
        setAllCaps(false);
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                res.getDisplayMetrics()));
        setTextColor(night ? NIGHT_TEXT : DAY_TEXT);
        setIndicatorColor(ACCENT);
        setIndicatorHeight(dp(res, 2));
        setUnderlineColor(night ? NIGHT_UNDERLINE : DAY_UNDERLINE);
        setUnderlineHeight(dp(res, 1));
        setDividerColor(Color.TRANSPARENT);
        applySelection();
        invalidate();
    }

    /** Colours the selected tab's text; the others keep the strip's text colour. */
    private void applySelection() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == selectedPosition ? ACCENT : getTextColor());
            }
        }
    }

    private static int dp(Resources res, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, res.getDisplayMetrics());
    }
}
