package com.manager.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.manager.beans.NewTag;
import com.lantania.R;

import java.util.ArrayList;

/**
 * Lets the user pick categories from a three-column grid.
 */
public class SubscriptionCategoryActivity extends SingleTitleActivity {

    @Bind(R.id.gridview)
    GridView gridview;

    ArrayList<NewTag> tags, user_tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_gridview);
        setThreeTitle("完成");
        setTitle("分类选择");
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // tags may be null when the "categorys" extra is absent. user_tags falls back to an empty
        // list.
        tags = intent.getParcelableArrayListExtra("categorys");
        user_tags = intent.getParcelableArrayListExtra("user_tags");
        if (user_tags == null)
            user_tags = new ArrayList<>();
        gridview.setNumColumns(3);
    }

    @Override
    public void onThreeClick(View v) {

    }

    @Override
    public void finish() {
        super.finish();
        // Closes with the top_2_bottom exit animation and no enter animation.
        overridePendingTransition(0, R.anim.top_2_bottom);
    }

}
