/*
 * Hosts three child fragments (AllPostFragment, Theme_Framger, Encyclopedia_Framger) in a
 * ViewPager under a header row of three text tabs, and keeps the header and the pager on the same
 * index. Both tab taps and pager swipes go through switchFragment. That method records the index
 * in lastPosition, restyles the tabs and moves the pager. The header also opens the subscription
 * screen after a login check, and the search screen. setNightMode passes a theme change on to the
 * child pages and the title bar.
 */
package com.manager.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.encyclopedia.Encyclopedia_Framger;
import com.manage.theme.Theme_Framger;
import com.manager.SearchActivity;
import com.manager.adapter.FragmentsAdapter;
import com.manager.utils.AccountUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.SubscripActivity;
import com.lantania.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ReadFragment extends Fragment implements android.view.View.OnClickListener,
        ViewPager.OnPageChangeListener {
    FragmentActivity mActivity;
    ViewPager viewpager;

    Theme_Framger themeFragment;
    public AllPostFragment allpostFragment;// 所有贴子
    Encyclopedia_Framger encyFragment;
    ArrayList<Fragment> framents;
    FragmentsAdapter mAdapter;
    TextView tv_post, tv_zhuti, tv_wiki;
    /**
     * Index of the selected tab and page, from 0 to 2. It starts at 0, which is the first page.
     */
    int lastPosition;
    RelativeLayout rl_top;
    /**
     * Tabs are stored in page order, so textviews[i] is the tab for pager page i. switchFragment
     * relies on this order.
     */
    TextView[] textviews;
    FrameLayout framelayout;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        textviews = new TextView[3];
        View view = inflater.inflate(R.layout.single_container, null);
        view.findViewById(R.id.ripple_category).setOnClickListener(this);
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        framelayout = (FrameLayout)view.findViewById(R.id.container1);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        tv_post = (TextView) view.findViewById(R.id.tv_post);
        tv_zhuti = (TextView) view.findViewById(R.id.tv_zhuti);
        tv_wiki = (TextView) view.findViewById(R.id.tv_wiki);
        tv_post.setOnClickListener(this);
        tv_zhuti.setOnClickListener(this);
        tv_wiki.setOnClickListener(this);

        textviews[0] = tv_post;
        textviews[1] = tv_zhuti;
        textviews[2] = tv_wiki;

        mActivity = getActivity();
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);

        framents = new ArrayList<Fragment>();
        if(framents.size()==0)
        {
            themeFragment = new Theme_Framger();
            allpostFragment = new AllPostFragment();
            encyFragment = new Encyclopedia_Framger();
            // The add order fixes the page index: 0 is AllPostFragment, 1 is Theme_Framger and 2
            // is Encyclopedia_Framger. This matches the tab ids handled in onClick.
            framents.add(allpostFragment);
            framents.add(themeFragment);
            framents.add(encyFragment);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new FragmentsAdapter(getChildFragmentManager(), framents, null);
        viewpager.setAdapter(mAdapter);
        viewpager.setOnPageChangeListener(this);
        // A limit of 3 covers both other pages, so all three child fragments stay alive while
        // swiping and keep what they have loaded.
        viewpager.setOffscreenPageLimit(3);
        // lastPosition starts at 0, so on first creation this call returns without restyling. It
        // only acts when the view is rebuilt while another tab was selected.
        switchFragment(0);

        return view;
    }

    boolean isInit;

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns the selected tab index, from 0 to 2, as last set by switchFragment.
     */
    public int getPosition() {
        return lastPosition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ripple_category:
                // Subscriptions need an account, so without a login the login screen opens
                // instead.
                if (!AccountUtils.isLogin(mActivity)) {
                    AccountUtils.toLoginActivity(mActivity);
                } else {
                    if (!isInit) {
                    	isInit = true;
					}
                    Intent intent = new Intent(mActivity, SubscripActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_post:
                switchFragment(0);
                break;
            case R.id.tv_zhuti:
                switchFragment(1);
                break;
            case R.id.tv_wiki:
                switchFragment(2);
                break;
            case R.id.iv_search: {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Search receives Pager 1 only from the Encyclopedia_Framger page (index 2). The
                // other two pages both send 0.
                int Pager = lastPosition == 2 ? 1 : 0;
                intent.putExtra("Pager", Pager);
                startActivity(intent);
            }

            default:
                break;
        }
    }

    public void setNightMode() {
        // The child fields stay null until onCreateView creates them, so each one is checked
        // before the change is passed on.
        if (allpostFragment != null) {
            allpostFragment.setNightMode();
        }
        if (themeFragment != null) {
            themeFragment.notifyData();
        }
        if (encyFragment != null) {
            encyFragment.notifyData();
        }
        SkinBuilder.setTitleBarBgColor(rl_top);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Swipes arrive here, so the tabs follow the pager as well as the taps.
        switchFragment(arg0);
    }

    /**
     * Does nothing when position is already lastPosition. This also stops the loop in which
     * setCurrentItem fires onPageSelected, which calls back in here with the same index.
     */
    public void switchFragment(int position) {
        if (lastPosition != position) {
            lastPosition = position;

            Resources resources = getResources();
            // Every tab is first reset to a transparent background, with white text for the
            // selected tab and green for the rest. After that, only the selected tab gets a green
            // background.
            for (int i = 0; i < textviews.length; i++) {

                textviews[i].setBackgroundColor(resources.getColor(R.color.transparent));
                if (position == i) {
                    textviews[i].setTextColor(resources.getColor(R.color.white));
                } else {
                    textviews[i].setTextColor(resources.getColor(R.color.green));
                }
            }
            // The outer tabs use left and right drawables, while the middle one uses a flat green
            // color. For example, position 2 gets reader_title_green_bg_right.
            if (position == 0) {
                textviews[0].setBackgroundResource(R.drawable.reader_title_green_bg_left);
            } else if (position == 1) {
                textviews[1].setBackgroundColor(resources.getColor(R.color.green));
            } else if (position == 2) {
                textviews[2].setBackgroundResource(R.drawable.reader_title_green_bg_right);
            }

            viewpager.setCurrentItem(position);
        }
    }

}
