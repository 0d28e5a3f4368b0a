/*
 * One page of Main_Model_List posts, with current page, total pages and an stm_code string.
 */
package com.manager.beans;

import com.manager.dao.Main_Model_List;

import java.util.ArrayList;

public class Main_Model_Data {
	public int cur_page;
	public int total_page;
	public ArrayList<Main_Model_List> post_list;
	public String stm_code;
}
