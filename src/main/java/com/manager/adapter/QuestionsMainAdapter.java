/*
 * Binds Question items to question_main_item rows, and maps a tapped list position back to a
 * question, allowing for the list's headers.
 */
package com.manager.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.dao.Question;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.lantania.R;

/**
 * Question rows: the title, the latest answer, the answer and view counts and the reward. A tap
 * opens the question (QuestionDetailActivity, "post_id").
 */
public class QuestionsMainAdapter extends AbsBaseAdapter<Question> {
	/** Whether the list shows a banner header under its pull-to-refresh header. */
	private final boolean hasBanner;

	public QuestionsMainAdapter(FragmentActivity activity, int resid, boolean hasBanner) {
		super(activity, resid);
		this.hasBanner = hasBanner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and its views are looked up again on each bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.question_main_item, parent, false);
		}
		Question q = getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView answer = (TextView) convertView.findViewById(R.id.tv_answer);
		TextView reward = (TextView) convertView.findViewById(R.id.tv_reward);
		title.setText(q.q_title);
		// An empty or missing answer shows the no_answer text; otherwise the row shows
		// "name：answer".
		answer.setText(TextUtils.isEmpty(q.answer) ? mActivity.getString(R.string.no_answer) : q.display_name + "：" + q.answer);
		((TextView) convertView.findViewById(R.id.tv_counts)).setText(mActivity.getString(R.string.question_counts,
				q.answer_count, q.view_count));
		// The reward line is hidden when offer_reward is 0 or less, though its text is still set.
		reward.setVisibility(q.offer_reward > 0 ? View.VISIBLE : View.GONE);
		reward.setText(mActivity.getString(R.string.question_reward, q.offer_reward));
		SkinBuilder.setTitleColor(title);
		SkinBuilder.setContent(answer);
		SkinBuilder.setListViewItemBackGround(convertView);
		return convertView;
	}

	@Override
	public void open(int position) {
		// Subtracts one for the pull-to-refresh header and one more for a banner. Example: with a
		// banner, position 2 opens item 0; without one, position 1 opens item 0. A null item (no
		// question at that index) opens nothing.
		Question q = getItem(position - (hasBanner ? 2 : 1));
		if (q != null) {
			Intent intent = new Intent(mActivity, QuestionDetailActivity.class);
			intent.putExtra("post_id", q.id);
			mActivity.startActivity(intent);
		}
	}
}
