/*
 * One page of favorite_list entries, with the total_page and cur_page counters.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

public class CollectData {
	public ArrayList<CollectBean> favorite_list;
	public int total_page;
	public int cur_page;
}
