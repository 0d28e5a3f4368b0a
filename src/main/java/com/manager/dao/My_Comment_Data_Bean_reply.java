/*
 * A reply attached to a comment: the replier's display name, login, id and avatar, and the reply's
 * own comment ID and content.
 */
package com.manager.dao;

public class My_Comment_Data_Bean_reply {
	
	public String display_name;
	public String user_login;
	public String user_id;
	public String user_avatar;
	public String comment_ID;
	public String comment_content;
	

}
