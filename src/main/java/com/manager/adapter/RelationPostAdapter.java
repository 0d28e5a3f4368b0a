/*
 * Binds post beans to article_item rows (thumbnail, title, excerpt), and turns a tapped position
 * into a post id for the reader. hasHeader tells open whether to shift past a header row.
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
import com.manager.dao.ReadDetailData_relate_posts_Bean;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

/**
 * Posts (a user's, or those related to a post): thumbnail, title and excerpt; a tap opens the
 * post reader.
 */
public class RelationPostAdapter extends AbsBaseAdapter<ReadDetailData_relate_posts_Bean> {
	/** Whether the list shows a header row before the items (PullRefreshListView does). */
	private final boolean hasHeader;

	public RelationPostAdapter(FragmentActivity activity, int resid, boolean hasHeader) {
		super(activity, resid);
		this.hasHeader = hasHeader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.article_item, parent, false);
		}
		SkinBuilder.setTitleColor((TextView) convertView.findViewById(R.id.article_manager1));
		ReadDetailData_relate_posts_Bean post = getItem(position);
		((TextView) convertView.findViewById(R.id.article_manager1)).setText(post.getPost_title());
		((TextView) convertView.findViewById(R.id.article_manager2)).setText(post.getPost_excerpt());
		ImageView thumbnail = (ImageView) convertView.findViewById(R.id.article_manager);
		// The placeholder is set before each load so a recycled row does not show the previous
		// post's picture while the new one loads.
		thumbnail.setImageResource(R.drawable.defalult_news_item);
		ImageLoaderUtils.loadImageByURL(post.getPost_thumbnail(), thumbnail, mActivity);
		SkinBuilder.setListViewItemBackGround(convertView);
		return convertView;
	}

	@Override
	public void open(int position) {
		// Example: with a header, position 1 opens item 0; without one, position 1 opens item 1.
		ReadDetailData_relate_posts_Bean post = getItem(hasHeader ? position - 1 : position);
		// When no post matches the position, such as the header row, nothing opens.
		if (post != null) {
			Intent intent = new Intent(mActivity, ReadDetialPageActivity.class);
			intent.putExtra("post_id", post.getID());
			mActivity.startActivity(intent);
		}
	}
}
