/*
 * Summary of a topic's latest post: ID, title, thumbnail, excerpt and an int hit count, each
 * behind a getter and setter.
 */
package com.manager.dao;

public class My_Theme_Item_Image_bean {

	private String ID = null;// 文章ID
	private String post_title = null;// 文章标题
	private String post_thumbnail = null;// 文章的图片
	private String post_excerpt = null;// 文章的简介
	/**
	 * Stored as int, so it reads 0 when never set, while the String fields read null.
	 */
	private int hits_count;// 文章的点击量

	public int getHits_count() {
		return hits_count;
	}

	public String getID() {
		return ID;
	}

	public String getPost_excerpt() {
		return post_excerpt;
	}

	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setHits_count(int hits_count) {
		this.hits_count = hits_count;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}

	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	@Override
	public String toString() {
		return "My_Theme_Item_Image_bean [ID=" + ID + ", post_title="
				+ post_title + ", post_thumbnail=" + post_thumbnail
				+ ", post_excerpt=" + post_excerpt + ", hits_count="
				+ hits_count + "]";
	}

}
