package com.manager.v3.bean;

import java.util.ArrayList;

/**
 * Message list holder. The sample also shows isError beside datas.
 */
public class Message_group {
	/**
	 * Starts null and stays null when the response has no datas list, so check it before
	 * iterating.
	 */
	public ArrayList<MessageBase> datas = null;

/*"datas": [{
			"from_uid": "",
			"dateline": 1480061180,
			"msg_name": "系统通知",
			"id": "20003428",
			"had_read": 1,
			"object_id": "20003598",
			"msg_type": "system",
			"remind_type": "msg",
			"msg_content": "网友回复了你的问题《《昨夜星辰，总有一份要回忆，《双城记》狄更斯的作品，主要人物马奈特医生，他是小说中排名前三的重要角色，对其进行分析。（很有深度）》",
			"object_type": "question",
			"msg_num": 2,
			"read_style": 2
		},{
			"from_uid": "15",
			"msg_title": "张三",
			"dateline": 1478068827,
			"msg_name": "收藏",
			"id": "5240",
			"had_read": 1,
			"object_id": "5240",
			"msg_type": "favorite",
			"remind_type": "favorite",
			"msg_content": "你收藏了文章《《老年人心理学》第3讲 老年视觉》",
			"object_type": "posts",
			"msg_num": 1,
			"read_style": 2
		}],

"isError": 0*/


}
