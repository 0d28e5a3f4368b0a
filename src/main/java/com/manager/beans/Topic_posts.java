/*
 * Post item listed under a topic: ID, hit count, title, category and thumbnail.
 */
package com.manager.beans;

public class Topic_posts {
	public String ID;
	public int hits_count;
	public String post_title;
	public String cate;
	public String post_thumbnail;
}
