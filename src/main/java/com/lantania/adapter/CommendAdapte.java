/*
 * Merges a list of posts with native ad views into one row sequence for a list view. Ads live in a
 * sorted map keyed by their final row, counted with the ads included. Every other row is a post
 * whose index is its row minus the number of ads above it. setData and removeADView refresh the
 * list, but addADViewToPosition only records the ad, so it appears at the next
 * notifyDataSetChanged.
 */
package com.lantania.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.base.MApplication;
import com.lantania.bean.CommendNewPostsItem;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.utils.SkinBuilder;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The posts of a feed (a row opens the post reader), with ad views put in at given rows.
 */
public class CommendAdapte extends BaseAdapter {
    private static final int TYPE_POST = 0;
    private static final int TYPE_AD = 1;
    private final Context mContext;
    /**
     * setData keeps the caller's list object itself rather than a copy.
     */
    private List<CommendNewPostsItem> list = new ArrayList<CommendNewPostsItem>();
    /** Row -> ad, rows counted with the ads. */
    private final TreeMap<Integer, NativeExpressADView> ads = new TreeMap<Integer, NativeExpressADView>();

    public CommendAdapte(Context context) {
        mContext = context;
    }

    /** The posts to show; clear is true for a new first page, which drops the ads. */
    public void setData(List<CommendNewPostsItem> list, boolean clear) {
        // Without clear, the ads keep the rows they were given.
        this.list = list;
        if (clear) {
            ads.clear();
        }
        notifyDataSetChanged();
    }

    public void addADViewToPosition(int position, NativeExpressADView adView) {
        ads.put(position, adView);
    }

    public void removeADView(NativeExpressADView adView) {
        // Looks the ad up by value, since the caller holds the view but not its row.
        ads.values().remove(adView);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size() + ads.size();
    }

    @Override
    public Object getItem(int position) {
        if (ads.containsKey(position)) {
            return ads.get(position);
        }
        // Example: with ads at rows 2 and 5, row 4 has one ad above it in headMap and shows post
        // 3. Row 6 has two ads above it and shows post 4.
        return list.get(position - ads.headMap(position).size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep recycled post rows and ad views apart, so a post row is never handed an
        // ad view as convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ads.containsKey(position) ? TYPE_AD : TYPE_POST;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof NativeExpressADView) {
            NativeExpressADView adView = (NativeExpressADView) item;
            // A view can have only one parent, so the ad is detached from any parent it still has
            // before it is returned as the row.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            return adView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.information_item, parent, false);
        }
        final CommendNewPostsItem post = (CommendNewPostsItem) item;
        TextView title = (TextView) convertView.findViewById(R.id.tv_manager1);
        title.setText(Html.fromHtml(post.getPost_title()));
        SkinBuilder.setTitle(title);
        SkinBuilder.setContentBackGround(convertView);
        MApplication.setImage(post.getPost_thumbnail(), (ImageView) convertView.findViewById(R.id.image_icon),
                R.mipmap.defalult_news_bg);
        // The listener is set on every bind, because a recycled row would otherwise open the post
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadDetialPageActivity.class);
                intent.putExtra("post_id", post.getID());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
