/*
 * Shows a three-column grid of categories passed in the starting Intent, marking each as locked,
 * one of the user's tags, or neither. onCreate reads the categorys and user_tags lists, binds the
 * grid and fills the adapter. Leaving the screen plays the top_2_bottom exit animation.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.manage.api.AbsBaseAdapter;
import com.manager.beans.NewTag;
import com.manager.unit.ImageLoaderUtils;
import com.lantania.R;

import java.util.ArrayList;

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
        tags = intent.getParcelableArrayListExtra("categorys");
        user_tags = intent.getParcelableArrayListExtra("user_tags");
        // A missing user_tags extra becomes an empty list, so every category then shows unselected
        // or locked.
        if (user_tags == null)
            user_tags = new ArrayList<>();
        gridview.setNumColumns(3);
        CategoryAdapter adapter = new CategoryAdapter(this, 0);
        adapter.initializedSetters(gridview);
        adapter.addHolders(tags);
    }

    @Override
    public void onThreeClick(View v) {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish(), so it sets this closing transition: no enter animation and
        // top_2_bottom for the exit.
        overridePendingTransition(0, R.anim.top_2_bottom);
    }

    /**
     * A category: its icon, its name and a mark: locked (canModify 1), one of the user's tags, or
     * not.
     */
    class CategoryAdapter extends AbsBaseAdapter<NewTag> {
        CategoryAdapter(FragmentActivity activity, int resid) {
            super(activity, resid);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.subscription_category_item, parent, false);
            }
            NewTag tag = getItem(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            if (tag.resId > 0) {
                image.setImageResource(tag.resId);
            } else {
                ImageLoaderUtils.loadImageByURL(tag.tag_icon, image, mActivity);
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(tag.tag_name);
            ((ImageView) convertView.findViewById(R.id.checked)).setImageResource(tag.canModify == 1 ? R.drawable.unmodify
                    : isUserTag(tag) ? R.drawable.selected : R.drawable.unselected);
            return convertView;
        }

        /**
         * Compares the category id with both tag_id and id of each user tag: category id 7 matches
         * a user tag with tag_id 7 or with id 7, and a null category id never matches.
         */
        boolean isUserTag(NewTag tag) {
            for (NewTag mine : user_tags) {
                if (tag.id != null && (tag.id.equals(mine.tag_id) || tag.id.equals(mine.id))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void open(int position) {
        }
    }
}
