package com.manager.dao;

import java.util.List;

/**
 * A page of the comment list: the most liked comments (page 1 only) and the newest ones, with the
 * page numbers.
 */
public class Window_Commen_data_Bean {
	public int cur_page;
	public int total_page;
	public int comment_count;
	public List<Window_Commen_data_hot_comments_Bean> hot_comments;
	public List<Window_Commen_data_hot_comments_Bean> new_comments;
}
