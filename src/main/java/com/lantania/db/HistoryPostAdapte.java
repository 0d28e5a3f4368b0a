/*
 * Feeds a ListView with two kinds of row taken from one flat list of HistoryPostItem: day headers
 * and post rows. getItemViewType sorts each position by whether it has a post id. getView inflates
 * a ViewHolder for each kind on first use and rebinds recycled views. A tapped post row opens
 * ReadDetialPageActivity with its id.
 */
package com.lantania.db;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.R;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.base.MApplication;
import com.manager.utils.SkinBuilder;

import java.util.ArrayList;
import java.util.List;

public class HistoryPostAdapte extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount is 0 until setData is called.
     */
    private List<HistoryPostItem> newList = new ArrayList<HistoryPostItem>();
    static final int TYPE_DATA = 0;
    static final int TYPE_HEADER = 1;

    public HistoryPostAdapte(Context context) {
        mContext = context;
    }

    public void setData(List<HistoryPostItem> list) {
        // A null or empty list is ignored and the previous rows stay, but the change notice is
        // still sent.
        if (list != null && list.size() > 0) {
            // Keeps the caller's list itself, not a copy.
            this.newList = list;
        }
        notifyDataSetChanged();
    }

    // Day header rows carry no post id
    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(newList.get(position).getPostId()) ? TYPE_HEADER : TYPE_DATA;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants. The ListView then recycles a convertView only into a
        // position of the same kind, so the ViewHolder fields in its tag stay valid.
        return 2;
    }

    @Override
    public int getCount() {
        return newList.size();
    }

    @Override
    public Object getItem(int position) {
        return newList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        // Only the views for this row's kind are filled in; the holder's other fields stay null.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_DATA:
                    // Inflated without a parent, so the root layout parameters from the XML are
                    // not applied.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.information_item, null);
                    holder.titleText = (TextView) convertView.findViewById(R.id.tv_manager1);
                    holder.timeText = (TextView) convertView.findViewById(R.id.tv_manager3);
                    holder.image_icon = (ImageView) convertView.findViewById(R.id.image_icon);
                    break;
                case TYPE_HEADER:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.information_item_t, null);
                    holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is set again on every bind, so recycled rows follow a skin change.
        SkinBuilder.setContentBackGround(convertView);
        if (type == TYPE_DATA) {
            final HistoryPostItem item = newList.get(position);

            MApplication.setImage(item.getImage(), holder.image_icon, R.mipmap.defalult_news_bg);
            SkinBuilder.setTitle(holder.titleText);
            holder.titleText.setText(Html.fromHtml(item.getTitle()));
            // Clears any time text left from the view's previous use.
            holder.timeText.setText("");

            // Set on each bind because a recycled view still holds the listener of the item it
            // showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ReadDetialPageActivity.class);
                    intent.putExtra("post_id", item.getPostId());
                    mContext.startActivity(intent);
                }
            });
        }
        // TYPE_HEADER rows are the day headers; their title holds the header text.
        if (TYPE_HEADER == type) {
            HistoryPostItem item = newList.get(position);
            holder.tvLetter.setText(item.getTitle());
            SkinBuilder.setTitle_function(holder.tvLetter);
            SkinBuilder.setBackGround(holder.tvLetter);
        }
        return convertView;
    }

    /**
     * Holds the child views found once at inflate time, so rebinding skips findViewById.
     */
    public class ViewHolder {
        public TextView title;
        public TextView titleText;
        public TextView timeText;
        public TextView time;
        public TextView tvLetter;
        public ViewGroup container;
        public ImageView image_icon;

        public ViewHolder() {
        }
    }
}
