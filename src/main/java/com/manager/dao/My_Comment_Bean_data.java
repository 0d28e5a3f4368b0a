/*
 * One page of the user's comments, with current and total page numbers.
 */
package com.manager.dao;

import java.util.ArrayList;

public class My_Comment_Bean_data {
	
	public int total_page;
	public int cur_page;
	public ArrayList<My_Comment_Data_Bean> comment_list;

}
