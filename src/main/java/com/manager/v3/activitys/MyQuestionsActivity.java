/*
 * Shows one user's questions, answers and follows as three swipeable pages under a tab strip,
 * labelled either as the viewer's own or as another user's. onCreate reads the intent extras
 * before calling initView, because initView uses isMine to choose the tab labels and the title.
 * initView must also run before the adapter is built, since it fills tabsText and finds the
 * ViewPager. The same uid is handed to all three fragments.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip2;
import com.manager.adapter.FragmentsAdapter;
import com.manager.fragments.MyAnswerFragment;
import com.manager.fragments.MyFollowFragment;
import com.manager.fragments.MyQuestionsFragment;
import com.lantania.R;

import java.util.ArrayList;

/**
 * 我的问答和TA的问答
 */
public class MyQuestionsActivity extends SingleTitleActivity {

    RelativeLayout rl_bottom_top;
    boolean isMine;
    int position;
    ViewPager viewpager;
    String[] tabsText;

    PagerSlidingTabStrip2 pagerSlidingTabStrip2;
    ArrayList<Fragment> fragments=new ArrayList<>();
    FragmentsAdapter mAdapter;
    /**
     * PagerSlidingTabStrip的标题数量
     */
    public static final int TAB_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_bar_two_tabs);
        Intent i = getIntent();
        if (i.hasExtra("position")) {
            position = i.getIntExtra("position", 0);
        }
        // A missing "is_mine" extra reads as false, so the screen then shows the other-user
        // labels.
        isMine = i.getBooleanExtra("is_mine", false);
        String uid = i.getStringExtra("uid");
        initView();
        // The order of these adds must match tabsText: index 0 is questions, 1 is answers and 2 is
        // follows.
        fragments.add(MyQuestionsFragment.getInstance(uid));
        fragments.add(MyAnswerFragment.getInstance(uid));
        fragments.add(MyFollowFragment.getInstance(uid));
        mAdapter=new FragmentsAdapter(getSupportFragmentManager(),fragments,tabsText);
        viewpager.setAdapter(mAdapter);
        pagerSlidingTabStrip2 = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        pagerSlidingTabStrip2.setViewPager(viewpager);
        pagerSlidingTabStrip2.setPagerTitleStyle();
    }
    void initView(){
        rl_bottom_top= (RelativeLayout) findViewById(R.id.rl_bottom_top);
        tabsText=new String[TAB_COUNT];
        if (!isMine) {
            tabsText[0]="TA的提问";
            tabsText[1]="TA的回答";
            tabsText[2]="TA的关注";
            setTitle("TA的问答");
        } else {
            tabsText[0]="我的提问";
            tabsText[1]="我的回答";
            tabsText[2]="我的关注";
            setTitle("我的问答");
        }
        viewpager=(ViewPager)findViewById(R.id.viewpager);
        // With a limit equal to TAB_COUNT, every page stays within range of the current one, so
        // all three fragments are kept alive instead of being rebuilt when the user swipes.
        viewpager.setOffscreenPageLimit(TAB_COUNT);
    }

    @Override
    public void onClick(View v) {
        v.getId();
        super.onClick(v);
    }
}
