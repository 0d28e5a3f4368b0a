/*
 * Binds a special topic's posts to article_item rows, and opens the tapped post's ID in the post
 * reader.
 */
package com.manager.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.beans.Topic_posts;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

/**
 * The posts of a special topic: thumbnail, title, category and reads; a tap opens the post reader.
 */
public class SpecialPostAdapter extends AbsBaseAdapter<Topic_posts> {

	public SpecialPostAdapter(FragmentActivity activity, int resid) {
		super(activity, resid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.article_item, parent, false);
		}
		Topic_posts post = getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.article_manager1);
		title.setText(post.post_title);
		SkinBuilder.setTitleColor(title);
		((TextView) convertView.findViewById(R.id.article_manager2)).setText(mActivity.getString(R.string.special_post_row, post.cate, post.hits_count));
		ImageView thumbnail = (ImageView) convertView.findViewById(R.id.article_manager);
		// Placeholder first, so a recycled row drops the old thumbnail until the new one arrives.
		thumbnail.setImageResource(R.drawable.defalult_news_item);
		ImageLoaderUtils.loadImageByURL(post.post_thumbnail, thumbnail, mActivity);
		SkinBuilder.setListViewItemBackGround(convertView);
		return convertView;
	}

	@Override
	public void open(int position) {
		// The position is used as the item index as it stands, with no header offset, unlike the
		// question and relation adapters.
		Intent intent = new Intent(mActivity, ReadDetialPageActivity.class);
		intent.putExtra("post_id", getItem(position).ID);
		mActivity.startActivity(intent);
	}
}
