/*
 * A post summary with private ID, title, thumbnail, excerpt and hit count behind getters and
 * setters, plus public tag name and comment count fields.
 */
package com.manager.dao;

public class My_ThemeSecond_Image_Bean {
	
	private String ID;
	private String post_title;
	private String post_thumbnail;
	private String post_excerpt;
	private String hits_count;
	/**
	 * Public and without accessors, set and read directly; toString leaves these two out.
	 */
	public   String tag_name ;
	public   String comment_count;
	
	
	
	/**
	 * The hit count is kept as a String here, unlike the int in My_Theme_Item_Image_bean.
	 */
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
		return "My_ThemeSecond_Image_Bean [ID=" + ID + ", post_title="
				+ post_title + ", post_thumbnail=" + post_thumbnail
				+ ", post_excerpt=" + post_excerpt + ", hits_count="
				+ hits_count + "]";
	}

}
