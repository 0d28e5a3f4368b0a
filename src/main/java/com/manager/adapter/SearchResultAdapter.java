/*
 * Shows search-result posts as rows with title, excerpt, hit count and thumbnail, inflated through
 * the Activity's LayoutInflater. It uses the view-holder pattern. The four child views are looked
 * up once when a row is created and stored as the row's tag. When a row is recycled, the holder is
 * read back from the tag, which avoids repeated findViewById calls.
 */
package com.manager.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.dao.Seek_Posts_Item_Bean;
import com.manager.unit.ImageLoaderUtils;
import com.lantania.R;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private List<Seek_Posts_Item_Bean> mBeanList;
	private Activity mActivity;

	public SearchResultAdapter(List<Seek_Posts_Item_Bean> list, Activity mActivity) {
		this.mBeanList = list;
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		return mBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed, so a caller needing the post must work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the parent's layout params to the row
			// without adding it, since the list view attaches rows itself.
			convertView = mActivity.getLayoutInflater().inflate(R.layout.manageritem, parent, false);

			holder = new ViewHolder();
			holder.tv_manager1 = (TextView) convertView.findViewById(R.id.tv_manager1);
			holder.tv_manager2 = (TextView) convertView.findViewById(R.id.tv_manager2);
			holder.tv_manager3 = (TextView) convertView.findViewById(R.id.tv_manager3);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_manager);
			convertView.setTag(holder);
		} else {
			// The tag is only set in the branch above, so every row this adapter recycles carries
			// a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		Seek_Posts_Item_Bean data = mBeanList.get(position);
		holder.tv_manager1.setText(data.getPost_title());
		holder.tv_manager2.setText(data.getPost_excerpt());
		holder.tv_manager3.setText(data.getHits_count());

		ImageLoaderUtils.loadImageByURL(data.getPost_thumbnail(), holder.imageView, mActivity);

		return convertView;
	}

	class ViewHolder {
		TextView tv_manager1;
		TextView tv_manager2;
		TextView tv_manager3;
		ImageView imageView;
	}
}
