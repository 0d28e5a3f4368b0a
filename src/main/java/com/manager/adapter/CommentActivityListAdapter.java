/*
 * Binds comments to rows of the comment list: author block, content, like count and button, reply
 * count, and a quoted reply when one exists. A like is flagged in the comment_zan preferences
 * under the comment ID and sent to the server through CommentActivity.setPraiseOfHttp. It is also
 * copied into the row's bean, so the rebind after notifyDataSetChanged draws the liked state.
 * Comments estimated at more than five lines get an expand link, and both that link and the row
 * open the comment detail through the hosting CommentActivity.
 */
package com.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.comment.CommentActivity;
import com.manage.comment.HeadViewHolder;
import com.manager.beans.AvatarNickNameBean;
import com.manager.dao.Window_Commen_data_hot_comments_Bean;
import com.manager.unit.Util;
import com.manager.utils.AnimationUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.view.AvaterNickNameDateView;
import com.lantania.R;

/**
 * 文章评论
 */
public class CommentActivityListAdapter extends AbsBaseAdapter<Window_Commen_data_hot_comments_Bean> {

    private Activity mActivity;
    /**
     * Created with the adapter, so it is bound to the looper of the thread that built it; it is
     * handed to AnimationUtils.addPoint for the like animation.
     */
    Handler handler = new Handler();

    private ClickListener listener;

    public interface ClickListener {
        void clickComment(View view, int position, String comment);
    }

    public CommentActivityListAdapter(FragmentActivity l, int layoutResourceId, ClickListener listener) {
        super(l, layoutResourceId);
        mActivity = l;

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final HeadViewHolder holder;

        if (view == null) {

            LayoutInflater inflater = mActivity.getLayoutInflater();

            view = inflater.inflate(R.layout.comment_list_item, parent, false);

            holder = new HeadViewHolder();

            holder.mPraiseButton = (ImageView) view.findViewById(R.id.imageView_comment_item_praiseButton);

            holder.avatar = (AvaterNickNameDateView) view.findViewById(R.id.avatar);

            holder.mPraiseNum = (TextView) view.findViewById(R.id.textView_comment_item_praiseNum);

            holder.mContent = (TextView) view.findViewById(R.id.textView_comment_item_content);

            holder.tv_message = (TextView) view.findViewById(R.id.tv_message);

            holder.tv_reply_content = (TextView) view.findViewById(R.id.tv_reply_content);

            holder.tv_reply_time = (TextView) view.findViewById(R.id.tv_reply_time);

            holder.rl_reply = (RelativeLayout) view.findViewById(R.id.rl_reply);

            holder.tv_all = (TextView) view.findViewById(R.id.tv_all);

            holder.reply_name = (TextView) view.findViewById(R.id.reply_name);

            // The reply background is chosen only when a row is inflated, so a recycled row keeps
            // the day or night background it got then.
            if (!SkinBuilder.isNight) {
                holder.rl_reply.setBackgroundResource(R.drawable.comment_list_item_bg);
            } else {
                holder.rl_reply.setBackgroundResource(R.drawable.comment_list_item_bg_night);
            }

            view.setTag(holder);

        } else {

            holder = (HeadViewHolder) view.getTag();

        }

        // replyWidth is SkinBuilder.width less 66 dp converted to pixels, used below as the width
        // of one content line.
        int num = (int) Util.dp2px(mActivity.getResources(), 66);

        final int replyWidth = SkinBuilder.width - num;

        final Window_Commen_data_hot_comments_Bean data = getItem(position);

        final SharedPreferences spfs = mActivity. getSharedPreferences("comment_zan", Context.MODE_PRIVATE);

        // A row shows as liked, with no click handler, only when isDig is 1 and the count is
        // positive. Otherwise the row gets the plain icon and a click handler.
        if (data.isDig == 1 && data.getDig_count() > 0) {

            holder.mPraiseNum.setText(String.valueOf(data.getDig_count()));
            holder.mPraiseNum.setTextColor(mActivity.getResources().getColor(R.color.add_point_text_color));
            holder.mPraiseButton.setImageResource(R.drawable.v3_question_add_light);
            // a recycled row drops the click handler of the comment it showed before
            holder.mPraiseButton.setOnClickListener(null);

        } else {

            holder.mPraiseNum.setText(String.valueOf(data.getDig_count()));
            holder.mPraiseNum.setTextColor(mActivity.getResources().getColor(R.color.heibai));
            holder.mPraiseButton.setImageResource(R.drawable.v3_addpoint);

            holder.mPraiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A comment already flagged in comment_zan is not liked again, and the click
                    // then does nothing.
                    boolean b = spfs.getBoolean(data.getComment_ID(), false);

                    if (!b) {

                        int pariseNumb;

                        SharedPreferences.Editor editors = spfs.edit();

                        editors.putBoolean(data.getComment_ID(), true);

                        editors.apply();

                        // The count, icon and bean are updated locally around the server call and
                        // do not depend on its result.
                        pariseNumb = data.getDig_count() + 1;

                        AnimationUtils.addPoint(holder.mPraiseButton, handler);
                        data.setDig_count(pariseNumb);
                        holder.mPraiseNum.setText(String.valueOf(pariseNumb));
                        holder.mPraiseNum.setTextColor(mActivity.getResources().getColor(R.color.add_point_text_color));
                        holder.mPraiseButton.setImageResource(R.drawable.v3_question_add_light);

                        CommentActivity.setPraiseOfHttp(data.getComment_ID(), mActivity);
                        // Setting isDig to 1, with a count that was zero or more now positive,
                        // makes the rebind from notifyDataSetChanged take the liked branch, which
                        // removes this handler.
                        data.isDig = 1;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        holder.avatar.setData(new AvatarNickNameBean(data.getUser_avatar(), data.getUser_id(), data.getDisplay_name(), data.getComment_date(), data.user_identity));

        String contentStr;

        if (data.getComment_content() != null) {
            contentStr = data.getComment_content();
        } else {
            contentStr = "";
        }

        final int number;

        // The line count is estimated by measuring the whole content as a single line at the
        // TextView's text size, without any wrapping.
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(holder.mContent.getTextSize());
        paint.getTextBounds(contentStr, 0, contentStr.length(), bounds);
        int width = (int) Math.ceil(bounds.width());
        // This is ceiling division: with replyWidth 600, a width of 1500 gives 2 plus 1, so 3
        // lines, while 1200 gives exactly 2; empty content gives 0.
        if (width % replyWidth == 0) {
            number = width / replyWidth;
        } else {
            number = width / replyWidth + 1;
        }

        PLog.e("listview position :"+position+",width:-----------------------------------" + width +",number:" + number+"name:"+data.getDisplay_name());

        // More than five estimated lines shows the expand link, which opens the same detail screen
        // as tapping the row.
        if (number > 5) {

            holder.tv_all.setVisibility(View.VISIBLE);

            holder.tv_all.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PLog.e("number" + number);
                    ((CommentActivity) mActivity).startDetailActivity(data.getComment_ID(), data.isDig, false, position);
                }
            });

        } else {
            holder.tv_all.setVisibility(View.GONE);
        }

        holder.mContent.setText(contentStr);
        holder.tv_message.setText(data.getReply_count());

        // A comment that answers another shows that comment's author, text and date in a quoted
        // block; otherwise the block is hidden so a recycled row does not keep an old quote.
        if (data.replyed != null) {

            holder.rl_reply.setVisibility(View.VISIBLE);

            holder.tv_reply_content.setText(data.replyed.comment_content);

            holder.tv_reply_time.setText(data.replyed.comment_date);

            holder.reply_name.setText(data.replyed.display_name);

        } else {
            holder.rl_reply.setVisibility(View.GONE);
        }

        data.getUser_avatar();


        // Like the expand link, this casts mActivity to CommentActivity, so the adapter must be
        // hosted by it or the click throws ClassCastException; isDig, false and the row position
        // are passed through unchanged.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((CommentActivity) mActivity).startDetailActivity(data.getComment_ID(), data.isDig, false, position);
            }
        });

        SkinBuilder.setListViewItemBackGround(view);//设置背景

        return view;
    }

    /**
     * open does nothing; rows are handled by the click listeners set in getView.
     */
    @Override
    public void open(int position) {

    }

}
