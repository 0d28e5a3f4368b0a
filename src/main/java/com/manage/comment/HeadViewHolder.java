/*
 * Plain public holder of a comment row's views: the avatar block, the like button and count, the
 * text, and the reply box with its name, content and time.
 */
package com.manage.comment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manager.view.AvaterNickNameDateView;

/**
 * The views of one comment row (CommentActivityListAdapter).
 */
public class HeadViewHolder {
	public AvaterNickNameDateView avatar;
	public ImageView mPraiseButton;
	public TextView mPraiseNum;
	public TextView mContent;
	public TextView tv_message;
	public TextView tv_reply_content;
	public TextView tv_reply_time;
	public TextView tv_all;
	public TextView reply_name;
	public RelativeLayout rl_reply;
}
