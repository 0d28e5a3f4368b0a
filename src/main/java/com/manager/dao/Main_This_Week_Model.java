/*
 * Holds one post: ID, title, thumbnail, excerpt and hit count behind getters and setters, all null
 * until set. It has the same fields as Main_This_Month_Model, but toString here leaves out
 * comment_count.
 */
package com.manager.dao;

public class Main_This_Week_Model {

	private String ID = null;
	private String post_title = null;
	private String post_thumbnail = null;
	private String post_excerpt = null;
	private String hits_count = null;
	/**
	 * Accessed only as a public field; it starts null and does not appear in toString.
	 */
	public String comment_count;

	public String getHits_count() {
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

	public void setHits_count(String hits_count) {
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
		return "Main_This_Week_Model [ID=" + ID + ", post_title=" + post_title
				+ ", post_thumbnail=" + post_thumbnail + ", post_excerpt="
				+ post_excerpt + ", hits_count=" + hits_count + "]";
	}

}
