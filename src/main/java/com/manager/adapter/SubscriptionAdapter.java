/*
 * Binds subscription items of several kinds to subscription_item rows, with a ViewHolder so each
 * row's views are found only once. Each row shows a kind label made from item.type, an optional
 * thumbnail and counts. A tap goes through open, which picks the target screen by type. The cancel
 * button passes the row's adapter position to the listener given at construction.
 */
package com.manager.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.beans.ask.bean.Subscription;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.Main_Return;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

/**
 * The subscription feed: posts, questions, wiki entries and topics of the user's tags. A tap
 * opens the item; each row's "不感兴趣" hands its position to OnCancelInterface.
 */
public class SubscriptionAdapter extends AbsBaseAdapter<Subscription> {
	/**
	 * May be null; cancel taps are then ignored.
	 */
	OnCancelInterface mListener;

	public interface OnCancelInterface {
		void onCancel(int position);
	}

	public SubscriptionAdapter(FragmentActivity activity, int resId, OnCancelInterface listener) {
		super(activity, resId);
		mListener = listener;
	}

	/**
	 * position counts the list's pull-to-refresh header, so item position - 1 is opened. Wiki
	 * entries go by name ("words_name"), the others by "post_id".
	 */
	@Override
	public void open(int position) {
		// Example: position 1 opens item 0. A null item, such as at the header, opens nothing.
		Subscription item = getItem(position - 1);
		if (item == null)
			return;
		// Main_Return.getClass chooses the screen from the item's type.
		Intent intent = new Intent(mActivity, Main_Return.getClass(item.type));
		if ("words".equals(item.type)) {
			intent.putExtra("words_name", item.title);
			// Wiki entries carry their id as well as their name.
			intent.putExtra("id", item.id);
		} else {
			intent.putExtra("post_id", item.id);
		}
		mActivity.startActivity(intent);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// The holder is stored as the row's tag, so recycled rows skip the six findViewById
			// calls.
			convertView = mInflater.inflate(R.layout.subscription_item, null);
			vh = new ViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.content = (TextView) convertView.findViewById(R.id.content);
			vh.tag = (TextView) convertView.findViewById(R.id.tag);
			vh.count = (TextView) convertView.findViewById(R.id.count);
			vh.cancel = (TextView) convertView.findViewById(R.id.cancel);
			vh.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Subscription item = getItem(position);
		SkinBuilder.setListViewItemBackGround(convertView);
		SkinBuilder.setTitleColor(vh.title);
		vh.title.setText(item.title);
		vh.content.setText(item.content);
		// With no thumbnail the image is hidden. A recycled row whose previous item had one is
		// made visible again in the else branch.
		if (TextUtils.isEmpty(item.thumbnail)) {
			vh.image.setVisibility(View.GONE);
		} else {
			vh.image.setVisibility(View.VISIBLE);
			vh.image.setImageResource(R.drawable.defalult_news_item);
			ImageLoaderUtils.loadImageByURL(item.thumbnail, vh.image, mActivity);
		}
		// question gives 问答, words gives 百科, special gives 专题, and any other type, null included,
		// gives 文章. Calling equals on the literal avoids a null type failing.
		String kind = "question".equals(item.type) ? "问答" : "words".equals(item.type)
				? "百科" : "special".equals(item.type) ? "专题" : "文章";
		// Example: a question tagged "Java" reads "问答 · Java"; with no tag_name it is just "问答".
		vh.tag.setText(TextUtils.isEmpty(item.tag_name) ? kind : kind + " · " + item.tag_name);
		vh.count.setText(mActivity.getString(R.string.subs_counts, item.view_count, item.comment_count));
		// The listener is set again on every bind so it carries this row's current position. That
		// position is the adapter index, with no header shift, unlike open.
		vh.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onCancel(position);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView content;
		TextView tag;
		TextView count;
		TextView cancel;
		ImageView image;
	}
}
