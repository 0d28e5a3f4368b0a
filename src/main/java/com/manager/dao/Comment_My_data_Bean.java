/*
 * Describes one comment as seven strings, among them the ids comment_ID, post_ID and words_ID plus
 * type and title, and a replys list of Comment_My_data_replys_Bean; every field is private behind
 * a getter and setter that store and return the reference unchanged.
 */
package com.manager.dao;

import java.util.List;

public class Comment_My_data_Bean {

	private String comment_ID;
	private String comment_content;
	private String comment_date;
	private String post_ID;
	private String words_ID;
	private String type;
	private String title;

	/**
	 * Stored as given and null until setReplys is called; the caller's list is shared, not copied,
	 * so later changes to it show here.
	 */
	private List<Comment_My_data_replys_Bean> replys;

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_date() {
		return comment_date;
	}

	public String getComment_ID() {
		return comment_ID;
	}

	public String getPost_ID() {
		return post_ID;
	}

	public List<Comment_My_data_replys_Bean> getReplys() {
		return replys;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getWords_ID() {
		return words_ID;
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

	public void setPost_ID(String post_ID) {
		this.post_ID = post_ID;
	}

	public void setReplys(List<Comment_My_data_replys_Bean> replys) {
		this.replys = replys;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWords_ID(String words_ID) {
		this.words_ID = words_ID;
	}

	/**
	 * Includes the replys list, whose elements print through Comment_My_data_replys_Bean's own
	 * toString.
	 */
	@Override
	public String toString() {
		return "Comment_My_data_Bean [comment_ID=" + comment_ID
				+ ", comment_content=" + comment_content + ", comment_date="
				+ comment_date + ", post_ID=" + post_ID + ", words_ID="
				+ words_ID + ", type=" + type + ", title=" + title
				+ ", replys=" + replys + "]";
	}
}
