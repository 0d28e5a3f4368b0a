/*
 * Holds the my_posts entries of ReadDetailData_relate_posts_Bean with their my_posts_num count.
 */
package com.manager.v3.bean;

import com.manager.dao.ReadDetailData_relate_posts_Bean;

import java.util.ArrayList;

public class MyPost {
	/*"my_posts_num": 24,
			"my_posts": []*/
	public int my_posts_num;
	public ArrayList<ReadDetailData_relate_posts_Bean> my_posts;

}
