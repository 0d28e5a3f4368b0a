package com.manager.dao;

/**
 * A reply under a comment, or the comment that a comment replies to.
 */
public class Window_Commen_data_new_comments_replys {
	public String comment_ID;
	public String comment_content;
	public String comment_date;
	public String display_name;
}
