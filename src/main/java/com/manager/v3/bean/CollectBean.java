package com.manager.v3.bean;

public class CollectBean {
	/*	"fav_time": 1421831496,
		"summary": "",
		"tag_name": [],
		"thumbnail": "",
		"title": "世界上最美的星球,你知道叫什么吗？",
		"type": "posts",
		"view_count": "139"*/
	public String summary;
	public String title;
	public String type;
	public String view_count;
	/**
	 * fav_time is a number in the sample above but is kept here as a string.
	 */
	public String fav_time;
	public String object_id;
	public String thumbnail;
	public String tag_name;
}
