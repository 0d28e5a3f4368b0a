/*
 * Binds a list of hot comment beans to rows showing an avatar, display name, time of day and
 * content, with skin colours applied to the name and content views. A row is inflated from
 * R.layout.window_listview only when no recycled view is passed. Every field is then set again on
 * each call, so recycled rows show the current comment. getCount reads the list size with no null
 * check, so the list must be non-null.
 */
package com.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.dao.Window_Commen_data_hot_comments_Bean;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

import java.util.List;

public class Hot_comments_Adapter extends BaseAdapter {

	private Context context;
	private List<Window_Commen_data_hot_comments_Bean> hot_comments;
	private LayoutInflater inflater;

	public Hot_comments_Adapter(Context context,
			List<Window_Commen_data_hot_comments_Bean> hot_comments) {

		this.context = context;
		this.hot_comments = hot_comments;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return hot_comments.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position, not the comment bean.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.window_listview, null);

		}
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.window_list_image);
		ImageLoaderUtils.loadImageByURL(hot_comments.get(position)
				.getUser_avatar(), iv, context);
		TextView tv1 = (TextView) convertView.findViewById(R.id.window_list_tv1);
		tv1.setText(hot_comments.get(position).getDisplay_name());
		SkinBuilder.setTitleColor(tv1);
		// The date must contain a space: "D T" gives "T", while a date with no space makes index 1
		// throw ArrayIndexOutOfBoundsException.
		TextView tv2 = (TextView) convertView.findViewById(R.id.window_list_tv2);
		// Shows only the time part of the "date time" string
		tv2.setText(hot_comments.get(position).getComment_date()
				.split(" ")[1]);
		TextView tv3 = (TextView) convertView
				.findViewById(R.id.window_list_tv3);
		tv3.setText(hot_comments.get(position).getComment_content());
		SkinBuilder.setContent(tv3);
		return convertView;
	}

}
