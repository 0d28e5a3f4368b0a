package com.manager.v3.bean;

/**
 * One follower row.
 */
public class InteractiveFollowMe_myfans{

    /*"display_name": "2",
	"user_login": "2",
	"comment": "12",
	"article": "12344",
	"avatar_url": "data/avatar/201501291455393597a932/352a5f908d_head.jpg",
	"uid": 37,
	"description": ""*/
	public int user_identity;//1 经理人    2 专家    3 官方帐号
	public String display_name;
	public String description;
	public String user_login;
	public String avatar_url;
	/**
	 * uid is a number in the sample but is kept as a string.
	 */
	public String uid;
	public String comment;
	public String article;
	public int isFollow;// 1 代表关注啦   0 为未关注

}
