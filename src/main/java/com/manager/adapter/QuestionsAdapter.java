/*
 * Lists related questions as cards that show a title and time and, when the question has an
 * answer, the answer text, the answerer's name and avatar. getView inflates or reuses a row,
 * resets the avatar and lets the ViewHolder's update fill it from the item. It then applies day or
 * night colours. open maps the tapped row back to an item and passes that item's id as post_id to
 * the question detail screen.
 */
package com.manager.adapter;

import android.content.Intent;
import android.content.res.Resources;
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
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.manager.v3.bean.Reader_relate_question;
import com.manager.view.CircleImageView;
import com.lantania.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class QuestionsAdapter extends AbsBaseAdapter<Reader_relate_question> {

	DisplayImageOptions options;
	{
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.avatar).showImageOnFail(R.drawable.avatar).build();
	}

	/**
	 * Field initializers run after the superclass constructor returns, so mActivity is read only
	 * at that point.
	 */
	Resources res = mActivity.getResources();

	public QuestionsAdapter(FragmentActivity activity, int resid) {
		super(activity, resid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.v3_question_main_item_noborder, null);

			holder.tv_comment_number = (TextView) convertView.findViewById(R.id.tv_comment_number);
			holder.tv_object_type = (TextView) convertView.findViewById(R.id.tv_object_type);
			holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			holder.rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
			holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_object_name = (TextView) convertView.findViewById(R.id.tv_object_name);
			holder.tv_manager3 = (TextView) convertView.findViewById(R.id.tv_manager3);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_);
			holder.ll_comments = (LinearLayout) convertView.findViewById(R.id.ll_comments);
			holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
			holder.ll_views = (LinearLayout) convertView.findViewById(R.id.ll_views);

			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			// The comment and link sections are hidden once, when a row is inflated. Nothing here
			// shows them again, so recycled rows keep them hidden.
			holder.rl_comment.setVisibility(View.GONE);
			holder.ll_link.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Resetting to the default avatar first keeps a recycled row from showing another user's
		// picture, both when the answer is empty and while the new image is still loading.
		holder.iv_icon.setImageResource(R.drawable.avatar);
		holder.update(position);

		// The night and day branch below runs after these skin calls, so its fixed title colour
		// overrides the one setNewTitleColor applies.
		SkinBuilder.setNewTitleColor(holder.tv_title);
		SkinBuilder.setCardViewBg(holder.ll_content);
		SkinBuilder.setBackgroundColor(convertView, mActivity);
		if (SkinBuilder.isNight) {
			holder.rl_content.setBackgroundColor(Color.parseColor("#5b5b5b"));
			holder.tv_title.setTextColor(Color.parseColor("#d3d3d3"));
			holder.ll_link.setBackgroundResource(R.drawable.question_link_bg_15dp_night);
		} else {
			holder.rl_content.setBackgroundResource(R.drawable.question_item_bg);
			holder.tv_title.setTextColor(Color.parseColor("#000000"));
			holder.ll_link.setBackgroundResource(R.drawable.question_link_bg_15dp);
		}
		return convertView;
	}

	class ViewHolder {
		CircleImageView iv_icon;
		TextView tv_describe;
		TextView tv_time;
		TextView tv_nickname;
		TextView tv_comment_number;
		TextView tv_object_type;
		RelativeLayout rl_content;
		RelativeLayout rl_comment;

		LinearLayout ll_content;
		TextView tv_object_name;
		TextView tv_manager3;
		TextView tv_title;
		LinearLayout ll_comments;
		LinearLayout ll_link;
		LinearLayout ll_views;

		void update(int position) {
			Reader_relate_question q = getItem(position);
			tv_title.setText(q.q_title);
			tv_time.setText(q.answer_time);
			// An unanswered question hides the whole answer block, leaving only the title and time
			// visible.
			if (!TextUtils.isEmpty(q.answer)) {
				rl_content.setVisibility(View.VISIBLE);
				tv_describe.setText(q.answer);
				iv_icon.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
					}
				});
				tv_nickname.setText(q.display_name);
				ImageLoaderUtils.loadImageByURL(q.user_avatar, iv_icon, mActivity);

			} else {
				rl_content.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void open(int position) {
		PLog.e("position-----------------"+position);
		// Maps list rows to data items. With 5 items, rows 0 and 1 open items 0 and 1 unchanged,
		// and row 3 opens item 1. With 1 item, every row opens item 0.
		if (position >= 2) {
			position-=2;
		}
		if (getCount() == 1) {
			position = 0;
		}
		String qid = null;
		// Only a mapped position below getCount() starts the screen. With no items, for example, a
		// tap on row 0 opens nothing.
		if (position < getCount()) {
			qid = mDataHolders.get(position).id;
			Intent intent = new Intent(mActivity, QuestionDetailActivity.class);
			intent.putExtra("post_id", qid);
			mActivity.startActivity(intent);
		}
	}

}
