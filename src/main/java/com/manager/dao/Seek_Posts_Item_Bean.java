/*
 * Describes one post in search results with its ID, title, excerpt, hit count and thumbnail, all
 * strings behind plain getters and setters that store and return values unchanged.
 */
package com.manager.dao;

public class Seek_Posts_Item_Bean {
	
	/**ID*/
	private String ID ;
	
	/**post_title：文章标题*/
	private String post_title ;
	
	/**post_excerpt 简介*/
	private String post_excerpt;
	
	/**hits_count: 点击量*/
	private String hits_count;
	
	/**post_thumbnail: 图片*/
	private String post_thumbnail;

	/**
	 * Returns the hit count as received, as a string, so sorting or summing hits requires parsing,
	 * and the caller must handle a null or non-numeric value.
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

	/**
	 * The parameter iD differs in case from the field ID, so the unqualified assignment targets
	 * the field.
	 */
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
		return "Seek_Posts_Item_Bean [ID=" + ID + ", post_title=" + post_title
				+ ", post_excerpt=" + post_excerpt + ", hits_count="
				+ hits_count + ", post_thumbnail=" + post_thumbnail + "]";
	}

	
	

}
