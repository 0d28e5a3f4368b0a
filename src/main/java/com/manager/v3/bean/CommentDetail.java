/*
 * Adds a comment's own fields to UserBaseBean: its reply list, the users who liked it, an int
 * isDig flag and a reply count.
 */
package com.manager.v3.bean;

import com.manager.beans.UserBaseBean;

import java.util.ArrayList;

public class CommentDetail extends UserBaseBean {
	
	public String comment_ID;        //评论id
	public String comment_content;    //内容
	public String dig_count;        //点赞人数
	public ArrayList<CommentDetail_replys> replys;
	public int isDig;
	public String reply_count;
	public ArrayList<CommentDetail_dig_user> dig_users;
	
}
