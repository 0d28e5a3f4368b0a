/*
 * Shows avatars of the users in dig_users, one RecyclerView item per entry, and opens a user's
 * profile when their avatar is tapped.
 */
package com.manager.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.IntentUtils;
import com.manager.v3.bean.CommentDetail_dig_user;
import com.manager.view.CircleImageView;
import com.lantania.R;

import java.util.ArrayList;

public class CommentDetailImageItem extends RecyclerView.Adapter<CommentDetailImageItem.ViewHolder>{
    /**
     * Held as passed, not copied; null counts as no items in getItemCount.
     */
    public ArrayList<CommentDetail_dig_user> dig_users;
    public Activity mActivity;
    public CommentDetailImageItem(ArrayList<CommentDetail_dig_user> user, Activity mActivity){
        this.dig_users=user;
        this.mActivity=mActivity;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView imageView;
        public ViewHolder(View v) {
            super(v);
            imageView = (CircleImageView)v.findViewById(R.id.iv_avatar);
        }
    }

    @Override
    public CommentDetailImageItem.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_detail_image_item, parent, false);
        // Each item inflates comment_detail_image_item and looks up its iv_avatar once, in the
        // ViewHolder constructor.
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CommentDetailImageItem.ViewHolder holder, final int position) {
        final CommentDetail_dig_user dig_user=dig_users.get(position);
        // icon_un_login_avatar is passed to the loader as the default drawable.
        ImageLoaderUtils.loadImageByURL(dig_user.user_avatar,holder.imageView,mActivity,R.drawable.icon_un_login_avatar);
        // A new listener is set on every bind, capturing this position's user, so a recycled
        // holder opens the profile of the user it now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toLookProfile(mActivity,dig_user.uid);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dig_users == null? 0: dig_users.size();
    }

}
