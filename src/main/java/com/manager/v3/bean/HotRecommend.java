/*
 * Describes one recommended post. Its fields are strings except comment_count, an int that matches
 * the unquoted 0 in the sample.
 */
package com.manager.v3.bean;

public class HotRecommend {
	
//	id: "18474"
//	post_excerpt:""
//	post_title:"这条主要就是给你瞎逼吵吵，我写字玩"
//	post_thumbnail:"data/upload/201410/11031614203743f7cc41.jpg"
//	hits_count:"34"
//	comment_count:0

	public String ID;
	public String post_excerpt;
	public String post_title;
	public String post_thumbnail;
	public String hits_count;
	public int comment_count;
	
	
}
