package com.manager.beans;

public class TheNewMsg_Data {
	public String tm;
	public int num;

	public String remind_type;// remind_type: like_post(喜欢了资讯)资讯喜欢消息,
	// notify_msg（mymessages)广播信息, follow_post(用户关注了资讯)资讯关注消息, follow_user(用户关注了用户)用户关注消息,
	// answer_a_question（回答了问题）,user_a_question（用户收到回答，问题被提问）, offer_a_reward（用户收到悬赏）.
}
