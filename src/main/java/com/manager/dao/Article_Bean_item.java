/*
 * Carries one article entry as seven strings; six are private with getter and setter pairs, while
 * tag_name is a public field with no accessors.
 */
package com.manager.dao;

public class Article_Bean_item {
	
	private String ID;
	private String post_title;
	private String post_thumbnail;
	private String post_excerpt;
	private String hits_count;
	private String fav_time;
	/**
	 * Reached only by direct field access, since no getter or setter exists for it.
	 */
	public String tag_name;
	
	
	public String getFav_time() {
		return fav_time;
	}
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
	public void setFav_time(String fav_time) {
		this.fav_time = fav_time;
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
	
	
	/**
	 * Prints the six private fields in declaration order; tag_name is left out, so a logged entry
	 * never shows it.
	 */
	@Override
	public String toString() {
		return "Article_Bean_item [ID=" + ID + ", post_title=" + post_title
				+ ", post_thumbnail=" + post_thumbnail + ", post_excerpt="
				+ post_excerpt + ", hits_count=" + hits_count + ", fav_time="
				+ fav_time + "]";
	}
	
	
	
	

}
