/*
 * Holds data for one comment: a numeric comment_ID, content, date, author id, display name, login
 * and avatar, each with a getter and setter. The numeric ID defaults to 0 and the strings to null.
 * The public creditAndGold list sits outside the getter/setter set and is left out of toString.
 */
package com.manager.dao;

import com.manager.v3.bean.CreditAndGold;

import java.util.ArrayList;

public class CommentSendSuccessData {

	/**
	 * In Window_Commen_data_new_comments comment_ID is a String, but here it is an int, so an
	 * unset ID reads as 0 rather than null.
	 */
	private int comment_ID = 0;
	private String comment_content = null;
	private String comment_date = null;
	private String user_id = null;
	private String display_name = null;
	private String user_login = null;
	private String user_avatar = null;

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_date() {
		return comment_date;
	}

	public int getComment_ID() {
		return comment_ID;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public String getUser_avatar() {
		return user_avatar;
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

	public void setComment_ID(int comment_ID) {
		this.comment_ID = comment_ID;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_login(String user_login) {
		this.user_login = user_login;
	}

	@Override
	public String toString() {
		return "CommentSendSuccessData [comment_ID=" + comment_ID
				+ ", comment_content=" + comment_content + ", comment_date="
				+ comment_date + ", user_id=" + user_id + ", display_name="
				+ display_name + ", user_login=" + user_login
				+ ", user_avatar=" + user_avatar + "]";
	}

	/**
	 * Public with no initial value, so it is null until assigned; code must check or set it before
	 * iterating.
	 */
	public ArrayList<CreditAndGold> creditAndGold;

}
