/*
 * Ask item listed under a topic: id, title, category, thumbnail and view count.
 */
package com.manager.beans;

public class Topic_asks {
	public String id;
	public String q_title;
	public String cate;
	public String thumbnail;
	public int view_count;
}
