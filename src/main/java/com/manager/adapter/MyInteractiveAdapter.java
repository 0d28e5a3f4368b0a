/*
 * Lists the questions the user follows, showing each title with its creation time, and opens the
 * question detail screen for a tapped row. getView binds each row through a cached ViewHolder
 * whose update reads the item. open maps the row to an item and passes that item's id as post_id.
 */
package com.manager.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.beans.ask.bean.Follow_questions;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.lantania.R;

public class MyInteractiveAdapter extends AbsBaseAdapter<Follow_questions> {

	public MyInteractiveAdapter(AbstractActivity activity, int resid) {
		super(activity, resid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.v3_my_questions_list_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			// The title colour is applied once per inflated row, while the row background is
			// reapplied on every bind.
			SkinBuilder.setNewTitleColor(holder.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SkinBuilder.setListViewItemBackGround(convertView);
		holder.update(position);
		return convertView;
	}

	@Override
	public void open(int position) {
		PLog.e("=---------------position:"+position);
		String qid;
		// Rows above zero shift back by one, so row 3 opens item 2, and rows 0 and 1 both open
		// item 0.
		if (position <= 0 ) {
			qid = mDataHolders.get(position).id;
			
		}else{
			qid = mDataHolders.get(position-1).id;
		}
		Intent intent = new Intent(mActivity, QuestionDetailActivity.class);
		intent.putExtra("post_id", qid);
		mActivity.startActivity(intent);
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_content;

		void update(int position) {
			Follow_questions f = getItem(position);
			tv_title.setText(f.q_title);
			tv_content.setText(f.create_time);
		}
	}

}
