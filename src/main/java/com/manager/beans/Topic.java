/*
 * A topic's display data: title, images, excerpt, introduction, comment and favourite counts, an
 * integer favourite flag, date and permalink.
 */
package com.manager.beans;

public class Topic {
	public String id;
	public String pic;
	public int comment_count;
	public String excerpt;
	public String title;
	public int has_fav;
	public String dateline;
	public String introduction;
	public int fav_count;
	public String pic_share;
	public String topic_permalink;
}
