package com.manager.v3.bean;

/**
 * The sample above shows id, object_id and the counts as numbers. The fields here hold them as
 * strings.
 */
public class AnswerYou_flag2 {
	/**
	 * 	"id": 5,
						"type": "question",
						"object_id": 19,
						"object_name": "点点点",
						"q_title": "测试内容",
						"answer_count": 3,
						"view_count": 43
	 */
	public String id;
	public String content;
	public String type;
	public String display_name;
	public String user_avatar;
	public String object_id;
	public String object_name;
	public String q_title;
	public String answer_count;
	public String view_count;
	public String user_login;
}
