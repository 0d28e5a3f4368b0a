/*
 * Shows the posts and the wiki entries written by the "uid" extra's user as two swipeable tabs.
 * onCreate builds both fragments for the same uid, pairs them by index with the tab labels, hands
 * them to the pager, and then binds the tab strip to it.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip2;
import com.manager.adapter.FragmentsAdapter;
import com.manager.fragments.PostFragment;
import com.manager.fragments.WikiFragment;
import com.lantania.R;

import java.util.ArrayList;

/**
 * 我的/TA的文章和百科: the posts and the wiki entries of "uid", in two tabs; "position" picks
 * the tab (0 posts, 1 wiki), "is_mine" the titles.
 */
public class PostAndWikiActivity extends SingleTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_bar_two_tabs);
        Intent i = getIntent();
        String uid = i.getStringExtra("uid");
        boolean isMine = i.getBooleanExtra("is_mine", false);
        setTitle(isMine ? "我的文章和百科" : "TA的文章和百科");
        // The add order fixes the tab order: 0 is posts and 1 is wiki, matching the "position"
        // extra and the label array below.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(PostFragment.newInstance(uid));
        fragments.add(WikiFragment.newInstance(uid));
        String[] tabsText = isMine ? new String[]{"我的文章", "我的百科"} : new String[]{"TA的文章", "TA的百科"};
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments, tabsText));
        // This must follow setAdapter, since a pager without pages has nowhere to move; a missing
        // extra opens the posts tab.
        viewpager.setCurrentItem(i.getIntExtra("position", 0));
        PagerSlidingTabStrip2 tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        tabs.setViewPager(viewpager);
        tabs.setPagerTitleStyle();
    }
}
