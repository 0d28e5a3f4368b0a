/*
 * Binds collected items of four types (post, words, question, special) to list rows and opens the
 * screen that matches an item's type when it is chosen. Read state lives in the have_Read
 * preferences under each item's object_id. open sets it for posts and words before starting the
 * screen, and getView reads it to grey the title, so a row bound afterwards shows as read. Rows
 * reuse their views through a ViewHold stored as the view tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.Main_Return;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.CollectBean;
import com.manager.view.ImageViewWithBorderShadow;
import com.lantania.R;

/**我的文集
 */
public class CollectAdapter extends AbsBaseAdapter<CollectBean> {
    OnCancelInterface mListener;

    public interface OnCancelInterface {
        void onCancel(int position);
    }

    /**
     * Values of CollectBean.type; they decide which extras open puts in the Intent, whether the
     * item is marked read, and which label getView shows.
     */
    public static final String TYPE_P = "post";
    public static final String TYPE_W = "words";
    public static final String TYPE_Q = "question";
    public static final String TYPE_S = "special";

    public CollectAdapter(FragmentActivity cl, int layoutResourceId) {
        super(cl, layoutResourceId);
        this.mListener = mListener;
    }

    @Override
    public void open(int position) {
        // The position is shifted down by one before the lookup, so list position 3 reads item 2;
        // a negative position is used as it is.
        if (position >= 0) {
            position--;
        }
        Intent intent = new Intent();
        CollectBean model = getItem(position);
        if (model != null) {
            String type = model.type;
            String post_id = model.object_id;
            String words_name=model.title;
            // Posts and words set their object_id to true in this file, which is the same key
            // getView reads to grey the title.
            SharedPreferences spf = mActivity.getSharedPreferences(
                    "have_Read", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            // The target screen comes from Main_Return.getClass for the item's type, so a type
            // matching none of the branches still starts it, just with no extras.
            intent.setClass(mActivity, Main_Return.getClass(type));
            if (TYPE_P.equals(type)) {
                intent.putExtra("post_id", post_id);
                // The shifted position is sent, not the one open received.
                intent.putExtra("position", position);
                editor.putBoolean(post_id, true);
                editor.apply();
            } else if(TYPE_W.equals(type)) {
                intent.putExtra("words_name",words_name);
                intent.putExtra("id",post_id);
                editor.putBoolean(post_id, true);
                editor.apply();
            }else if(TYPE_Q.equals(type)) {
                intent.putExtra("post_id",post_id);
            }else if(TYPE_S.equals(type)) {
                intent.putExtra("post_id",post_id);
            }
            mActivity.startActivity(intent);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        CollectBean itemData = getItem(position);
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.new_collect_item, null);
            vh = new ViewHold();
            vh.tv1 = (TextView) convertView
                    .findViewById(R.id.tv_manager1);
            vh.tv2 = (TextView) convertView
                    .findViewById(R.id.tv_manager2);
            vh.tv3 = (TextView) convertView
                    .findViewById(R.id.tv_manager3);
            vh.tag = (TextView) convertView
                    .findViewById(R.id.tag);
            vh.imageView = (ImageViewWithBorderShadow) convertView
                    .findViewById(R.id.iv_manager);
            vh.ll_content = (LinearLayout) convertView
                    .findViewById(R.id.ll_content);
            vh.rl_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();

        }
        SharedPreferences spf =mActivity. getSharedPreferences(
                "have_Read", Context.MODE_PRIVATE);
        // Items missing from have_Read default to unread and get the skin's title color.
        boolean read = spf.getBoolean(itemData.object_id, false);
        if(read){
            vh.tv1.setTextColor(Color.parseColor("#999999"));
        }else{
            SkinBuilder.setTitleColor(vh.tv1);
        }
        String type=itemData.type;
        SkinBuilder.setListViewItemBackGround(convertView);//设置背景


        StringBuilder wsBuilder = new StringBuilder();

        vh.tv1.setText(itemData.title);
        // An empty or null thumbnail hides the image, but the loader below is still called with
        // it.
        if(TextUtils.isEmpty(itemData.thumbnail)){
            vh.imageView.setVisibility(View.GONE);
        }else{
            vh.imageView.setVisibility(View.VISIBLE);
        }
        // The placeholder is set first so a recycled row drops the previous item's picture before
        // the loader runs.
        vh.imageView.setImageResource(R.drawable.defalult_news_item);
        ImageLoaderUtils.loadImageByURL(itemData.thumbnail,  vh.imageView,mActivity);

        String view_count=itemData.view_count;
        // Every type except post shows a label; for a type matching none of the branches below,
        // the label stays visible with whatever text the recycled row had.
        if(!TYPE_P.equals(type)){
            vh.tag.setVisibility(View.VISIBLE);
        }else{
            vh.tag.setVisibility(View.GONE);
        }
        if (TYPE_S.equals(type)) {
            vh.tag.setText("专题");
        } else if(TYPE_W.equals(type)){
            vh.tag.setText(mActivity.getString(R.string.wiki));
        }else if(TYPE_Q.equals(type)){
            vh.tag.setText("问答");
        }

        // tv3 gets the tag name followed by four spaces, or is cleared to empty when there is
        // none.
        if(!TextUtils.isEmpty(itemData.tag_name)){
            wsBuilder.append(itemData.tag_name+"    ");
        }

        if(TYPE_P.equals(TYPE_S)&&TextUtils.isEmpty(wsBuilder.toString())){
            vh.rl_bottom.setVisibility(View.GONE);
        }else{
            vh.rl_bottom.setVisibility(View.VISIBLE);
        }
        vh.tv3.setText(wsBuilder.toString());
        SkinBuilder.setListViewItemBackGround(convertView);//设置背景

        return convertView;
    }
    static class ViewHold {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tag;
        ImageViewWithBorderShadow imageView;
        LinearLayout ll_content;
        RelativeLayout rl_bottom;
    }
}
