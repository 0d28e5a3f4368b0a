/*
 * One reply to an answer: id, content, time and the replying user's details.
 */
package com.manager.beans.ask.bean;

public class PeerAssessment_reply {
	public String id;
	public String content;
	public String reply_time;
	public String display_name;
	public String user_id;
	public String user_login;
	public String user_avatar;
	public int user_identity;// 用户身份标示
}
