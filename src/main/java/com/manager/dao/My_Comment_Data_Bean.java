/*
 * One comment by the user: user fields inherited from UserBaseBean, the comment itself, the
 * commented object and a nested reply.
 */
package com.manager.dao;

import com.manager.beans.UserBaseBean;

public class My_Comment_Data_Bean extends UserBaseBean{

	public String comment_ID;
	public String comment_content;
	public String post_ID;
	public String type;
	
	public String dig_count;
	public String object_type;
	public String object_id;
	public My_Comment_Data_Bean_reply reply;
	public String object_title;
	public String title;
	
	@Override
	public String toString() {
		// comment_date comes from UserBaseBean; the reply, dig count and object fields are not
		// printed.
		return "My_Comment_Data_Bean [comment_ID=" + comment_ID
				+ ", comment_content=" + comment_content + ", comment_date="
				+ comment_date + ", post_ID=" + post_ID + ", type=" + type
				+ ", title=" + title + "]";
	}

}
