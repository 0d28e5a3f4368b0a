package com.manager.dao;

/**
 * One comment row: its author, text and date, its likes (isDig 1 once this user liked it), its
 * reply count and the comment it replies to, if any.
 */
public class Window_Commen_data_hot_comments_Bean {
	private String comment_ID;
	private String comment_content;
	private String comment_date;
	private String user_id;
	private String display_name;
	private String user_avatar;
	private int dig_count;
	private String reply_count;
	public int isDig;
	public int user_identity;
	public Window_Commen_data_new_comments_replys replyed;

	public String getComment_ID() {
		return comment_ID;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_date() {
		return comment_date;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public int getDig_count() {
		return dig_count;
	}

	public void setDig_count(int dig_count) {
		this.dig_count = dig_count;
	}

	public String getReply_count() {
		return reply_count;
	}
}
