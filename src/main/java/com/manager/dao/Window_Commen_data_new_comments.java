/*
 * Holds one comment with a string ID, content, date, author id, display name, login, avatar, a dig
 * count and a list of reply objects, all exposed through getters and setters. Every field starts
 * null, including replys, so code that walks the replies must check for null first. toString
 * prints every field except dig_count. replys is printed through the list's own toString, which
 * calls each reply's toString.
 */
package com.manager.dao;

import java.util.List;

public class Window_Commen_data_new_comments {

	private String comment_ID;
	private String comment_content;
	private String comment_date;
	private String user_id;
	private String display_name;
	private String user_login;
	private String user_avatar;
	private String dig_count;
	private List<Window_Commen_data_new_comments_replys> replys;

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_date() {
		return comment_date;
	}

	public String getComment_ID() {
		return comment_ID;
	}

	public String getDig_count() {
		return dig_count;
	}

	public String getDisplay_name() {
		return display_name;
	}

	/**
	 * Returns the stored list itself, so changes made through it by a caller show up in this
	 * object.
	 */
	public List<Window_Commen_data_new_comments_replys> getReplys() {
		return replys;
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

	public void setComment_ID(String comment_ID) {
		this.comment_ID = comment_ID;
	}

	/**
	 * The parameter digNum is stored as dig_count.
	 */
	public void setDig_count(String digNum) {
		this.dig_count = digNum;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	/**
	 * Keeps the given list reference rather than copying it.
	 */
	public void setReplys(List<Window_Commen_data_new_comments_replys> replys) {
		this.replys = replys;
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
		return "Window_Commen_data_new_comments [comment_ID=" + comment_ID
				+ ", comment_content=" + comment_content + ", comment_date="
				+ comment_date + ", user_id=" + user_id + ", display_name="
				+ display_name + ", user_login=" + user_login
				+ ", user_avatar=" + user_avatar + ", replys=" + replys + "]";
	}

}
