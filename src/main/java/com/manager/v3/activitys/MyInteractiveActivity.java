/*
 * Shows the users that the "uid" extra follows and that user's fans as two swipeable tabs under
 * one title. onCreate builds both list fragments for the same uid, pairs them by index with the
 * tab labels, hands them to the pager, and then links the tab strip to that pager.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip2;
import com.manager.adapter.FragmentsAdapter;
import com.manager.fragments.MyInteractiveFollowMeFragment;
import com.manager.fragments.MyInteractiveMineFollowFragment;
import com.lantania.R;

import java.util.ArrayList;

/**
 * 我的/TA的互动: the users "uid" follows and its fans, in two tabs; "p" picks the tab (0
 * follows, 1 fans), "is_mine" the titles.
 */
public class MyInteractiveActivity extends SingleTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_bar_two_tabs);
        Intent i = getIntent();
        String uid = i.getStringExtra("uid");
        boolean isMine = i.getBooleanExtra("is_mine", false);
        setTitle(isMine ? "我的互动" : "TA的互动");
        // The order here is the tab order: index 0 is the followed users and index 1 the fans,
        // which is what the "p" extra counts in.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(MyInteractiveMineFollowFragment.newInstance(uid));
        fragments.add(MyInteractiveFollowMeFragment.newInstance(uid));
        String[] tabsText = isMine ? new String[]{"我的关注", "我的粉丝"} : new String[]{"TA的关注", "TA的粉丝"};
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments, tabsText));
        // This runs after setAdapter because the pager has no pages to move to before then; with
        // no "p" extra the first tab shows.
        viewpager.setCurrentItem(i.getIntExtra("p", 0));
        PagerSlidingTabStrip2 tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        tabs.setViewPager(viewpager);
        tabs.setPagerTitleStyle();
    }
}
