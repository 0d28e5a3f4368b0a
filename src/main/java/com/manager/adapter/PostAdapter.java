/*
 * Shows a list that mixes articles with typed entries such as ads, greys the titles of articles
 * already opened, and launches a detail screen on tap. getView picks the texts, badge and picture
 * by the item's type and reads the read flag from the "have_Read" preferences. open maps the
 * tapped row to an item and works out the id to open. It then records that id in the same
 * preferences and starts ReadDetialPageActivity. setHeader tells open how many leading rows to
 * skip.
 */
package com.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.dao.Main_Model_List;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.SkinBuilder;
import com.manager.view.ImageViewWithBorderShadow;
import com.lantania.R;

public class PostAdapter extends AbsBaseAdapter<Main_Model_List> {

    /**
     * Defaults to true, so open assumes header rows until setHeader(false) is called.
     */
    boolean isHeader = true;

    public PostAdapter(FragmentActivity activity, int resid) {
        super(activity, resid);
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    @Override
    public void open(int position) {
        // With a header, rows 0, 1 and 2 all open item 0 and row 5 opens item 3. Without one, rows
        // 0 and 1 open item 0 and row 5 opens item 4.
        if (isHeader) {
            if (position >= 2) {
                position -= 2;
            } else if (position == 1) {
                position -= 1;
            }
        } else {
            if (position > 0) {
                position -= 1;
            }
        }
        Main_Model_List model = getItem(position);
        // A row that maps to no item returns here without launching anything or marking anything
        // as read.
        if (null == model) {
            return;
        }
        // post_id stays empty unless a branch sets it. A regular article uses getID(), and a typed
        // non-ad item whose content_type is "post" uses ad_url. An ad whose content_type is "page"
        // leaves through IntentUtils.toAdIntent and is never marked as read.
        String post_id = "";
        String type = model.type;
        if(TextUtils.isEmpty(type)){
            post_id = model.getID();
        }else{
            if ("ad".equals(type) ) {
                if("page".equals(model.content_type)){
                    IntentUtils.toAdIntent(mActivity, model);
                    return;
                }
            } else if ("post".equals(model.content_type)) {
                post_id = model.ad_url;
            }
        }
        Intent intent = new Intent(mActivity, ReadDetialPageActivity.class);
        intent.putExtra("post_id", post_id);
        intent.putExtra("position", position);

        // The read flag is keyed by post_id and saved with apply, which writes in the background.
        // getView reads the flag back by getID(), so a regular article's title shows grey the next
        // time its row is bound.
        SharedPreferences preferences = mActivity.getSharedPreferences("have_Read", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(post_id, true);
        editor.apply();
        mActivity.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        // The item is fetched before the holder branch because both the read check and the binding
        // below need it.
        final Main_Model_List itemData = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.manageritem, null);

            vh = new ViewHold();
            vh.tv1 = (TextView) convertView.findViewById(R.id.tv_manager1);
            vh.tv2 = (TextView) convertView.findViewById(R.id.tv_manager2);
            vh.tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
            vh.tv_is_generalize = (TextView) convertView.findViewById(R.id.tv_is_generalize);
            vh.imageView = (ImageViewWithBorderShadow) convertView.findViewById(R.id.iv_manager);
            vh.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            vh.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(vh);

        } else {
            vh = (ViewHold) convertView.getTag();
        }

        SharedPreferences preferences = mActivity.getSharedPreferences("have_Read", Context.MODE_PRIVATE);
        boolean b = preferences.getBoolean(itemData.getID(), false);
        // A read row gets a fixed grey title, and an unread row takes the skin's title colour
        // again, so a recycled row never keeps the grey of an earlier item.
        if (b) {
            vh.tv1.setTextColor(Color.parseColor("#999999"));
        } else {
            SkinBuilder.setTitleColor(vh.tv1);
        }

        // The badge border follows the night flag on every bind, since a recycled row may have
        // been drawn in the other mode.
        if (!SkinBuilder.isNight) {
            vh.tv_is_generalize.setBackgroundResource(R.drawable.gray_border_4);
        } else {
            vh.tv_is_generalize.setBackgroundResource(R.drawable.gray_border_4_night);
        }
        // The picture's visibility follows the post thumbnail even for typed items, whose picture
        // itself is loaded from ad_pic further down.
        if (TextUtils.isEmpty(itemData.getPost_thumbnail())) {
            vh.imageView.setVisibility(View.GONE);
        } else {
            vh.imageView.setVisibility(View.VISIBLE);
        }
        String type = itemData.type;
        SkinBuilder.setListViewItemBackGround(convertView);
        // An empty type means a regular article. Typed items show the ad's texts and hide the
        // bottom bar while keeping its space; "ad" also shows the promotion badge.
        if (TextUtils.isEmpty(type)) {
            if (vh.ll_bottom.getVisibility() != View.VISIBLE) {
                vh.ll_bottom.setVisibility(View.VISIBLE);
            }

            vh.tv_is_generalize.setVisibility(View.GONE);

            vh.tv1.setText(itemData.getPost_title());
            vh.tv2.setText(itemData.getPost_excerpt());
            StringBuilder sb = new StringBuilder();

            // The bottom bar shows the tag followed by three spaces, and it is hidden when the
            // item has no tag.
            if (!TextUtils.isEmpty(itemData.tag_name)) {
                sb.append(itemData.tag_name).append("   ");
            }
            if (TextUtils.isEmpty(sb.toString())) {
                vh.ll_bottom.setVisibility(View.GONE);
            } else {
                vh.ll_bottom.setVisibility(View.VISIBLE);
                vh.tv3.setText(sb.toString());
            }
        } else {
            if ("ad".equals(type)) {
                vh.tv_is_generalize.setVisibility(View.VISIBLE);
                vh.tv1.setText(itemData.ad_title);
                vh.tv2.setText(itemData.ad_note);

                vh.ll_bottom.setVisibility(View.INVISIBLE);
                // In day mode this background replaces the one setListViewItemBackGround applied
                // just above.
                if (!SkinBuilder.isNight) {
                    convertView.setBackgroundResource(R.drawable.default_list_item_press);
                }
            } else {
                // other typed items are promoted posts: the ad's texts (and picture), no badge
                vh.tv_is_generalize.setVisibility(View.GONE);
                vh.tv1.setText(itemData.ad_title);
                vh.tv2.setText(itemData.ad_note);
                vh.ll_bottom.setVisibility(View.INVISIBLE);
            }
        }
        String image = itemData.getPost_thumbnail();
        if (!TextUtils.isEmpty(type)) {
            image = itemData.ad_pic;
        }
        // The placeholder is set before loading so that a recycled row never shows the previous
        // item's picture while the new one loads.
        vh.imageView.setImageResource(R.drawable.defalult_news_item);
        ImageLoaderUtils.loadImageByURL(image, vh.imageView, mActivity);
        return convertView;
    }

    static class ViewHold {
        ImageViewWithBorderShadow imageView;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv_is_generalize;
        LinearLayout ll_bottom;
        LinearLayout ll_content;
    }
}
