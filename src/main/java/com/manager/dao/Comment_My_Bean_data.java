/*
 * Public fields only: a comment list and two page ints that default to zero.
 */
package com.manager.dao;

import java.util.ArrayList;

public class Comment_My_Bean_data {
	public ArrayList<Comment_My_data_Bean> comment_list;
	public int total_page;
	public int cur_page;
}
