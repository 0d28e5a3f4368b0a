/*
 * Holds one reply as six private strings, comment_ID, comment_content and comment_date plus the
 * user's user_id, display_name and user_login, each with a getter and setter, and a public
 * avatar_url string.
 */
package com.manager.dao;

public class Comment_My_data_replys_Bean {
	private String comment_ID;
	private String comment_content;
	private String comment_date;
	private String user_id;
	private String display_name;
	private String user_login;

	/**
	 * Public and without accessors, so it is set and read directly; it is null until assigned.
	 */
	public String avatar_url;

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_date() {
		return comment_date;
	}

	public String getComment_ID() {
		return comment_ID;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_login() {
		return user_login;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}

	public void setComment_ID(String comment_ID) {
		this.comment_ID = comment_ID;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_login(String user_login) {
		this.user_login = user_login;
	}

	/**
	 * Lists the six private fields in declaration order; avatar_url is not printed.
	 */
	@Override
	public String toString() {
		return "Comment_My_data_replys_Bean [comment_ID=" + comment_ID
				+ ", comment_content=" + comment_content + ", comment_date="
				+ comment_date + ", user_id=" + user_id + ", display_name="
				+ display_name + ", user_login=" + user_login + "]";
	}
}
