/*
 * Binds a special topic's questions to article_item rows, and opens the tapped question's id in
 * QuestionDetailActivity.
 */
package com.manager.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.beans.Topic_asks;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.lantania.R;

/**
 * The questions of a special topic: picture, title, category and views; a tap opens the question
 * (its id as "post_id").
 */
public class SpecialQuestionAdapter extends AbsBaseAdapter<Topic_asks> {

	public SpecialQuestionAdapter(FragmentActivity activity, int resid) {
		super(activity, resid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.article_item, parent, false);
		}
		Topic_asks ask = getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.article_manager1);
		title.setText(ask.q_title);
		SkinBuilder.setTitleColor(title);
		((TextView) convertView.findViewById(R.id.article_manager2)).setText(mActivity.getString(R.string.special_ask_row, ask.cate, ask.view_count));
		ImageView thumbnail = (ImageView) convertView.findViewById(R.id.article_manager);
		// Placeholder first, so a reused row does not keep the previous picture while this one
		// loads.
		thumbnail.setImageResource(R.drawable.defalult_news_item);
		ImageLoaderUtils.loadImageByURL(ask.thumbnail, thumbnail, mActivity);
		SkinBuilder.setListViewItemBackGround(convertView);
		return convertView;
	}

	@Override
	public void open(int position) {
		// The position is taken as the item index as it stands, with no header offset.
		Intent intent = new Intent(mActivity, QuestionDetailActivity.class);
		intent.putExtra("post_id", getItem(position).id);
		mActivity.startActivity(intent);
	}
}
