/*
 * Binds users to interactive_follow_me_item rows (avatar, name, description, badge), and opens the
 * tapped user's profile by uid, shifting one place for the header.
 */
package com.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.InteractiveFollowMe_myfans;
import com.manager.view.AvaterNickNameDateView;
import com.manager.view.CircleImageView;
import com.lantania.R;

/**
 * Users (fans, likers) in a PullRefreshListView: avatar, name, signature and badge; a tap opens
 * the user's profile.
 */
public class UserAdapter extends AbsBaseAdapter<InteractiveFollowMe_myfans> {

	public UserAdapter(AbstractActivity activity, int resid) {
		super(activity, resid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.interactive_follow_me_item, null);
			// The title color is applied only when a row is inflated, not again when a recycled
			// row is rebound.
			SkinBuilder.setTitleColor((TextView) convertView.findViewById(R.id.tv_name));
		}
		InteractiveFollowMe_myfans user = getItem(position);
		ImageLoaderUtils.loadAvatarByURL(user.avatar_url, (CircleImageView) convertView.findViewById(R.id.iv_icon), mActivity);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(user.display_name);
		((TextView) convertView.findViewById(R.id.tv_describe)).setText(user.description);
		// The badge image is set from user_identity.
		AvaterNickNameDateView.setExpertImageView((ImageView) convertView.findViewById(R.id.iv_proficient), user.user_identity);
		SkinBuilder.setListViewItemBackGround(convertView);
		return convertView;
	}

	/**
	 * The list's header row comes first, so the item is one before the position.
	 */
	@Override
	public void open(int position) {
		// Example: position 3 opens item 2, while position 0 is kept as index 0 instead of
		// becoming -1.
		InteractiveFollowMe_myfans user = getItem(position > 0 ? position - 1 : position);
		// If no user is at that index, no profile opens.
		if (user != null) {
			IntentUtils.toLookProfile(mActivity, user.uid);
		}
	}
}
