/*
 * Describes one followed user. Field names match the sample keys, except that uid has no field and
 * user_identity, which the sample lacks, is an int.
 */
package com.manager.v3.bean;

public class InteractiveMineFollow_my_follows {
	/*"display_name": "2",
	"user_login": "2",
	"comment": "12",
	"article": "12344",
	"avatar_url": "data/avatar/201501291455393597a932/352a5f908d_head.jpg",
	"uid": 37,
	"follow_uid": "38",
	"description": ""*/
	public int user_identity;
	public String display_name;
	public String user_login;
	public String comment;
	public String article;
	public String avatar_url;
	public String follow_uid;
	public String description;

}
