/*
 * One answer with its id, content, time, reply count as a string, and the answering user's
 * details.
 */
package com.manager.beans.ask.bean;

public class PeerAssessment_answer {
	public String aid;
	public String content;
	public String answer_time;
	public String reply_count;
	public String user_id;
	public String display_name;
	public String user_login;
	public String user_avatar;
	public int user_identity;// 0 => 普通用户, 1=>金牌答主
}
