/*
 * Describes one invitation to answer a question. Every field is a string except the int isRead,
 * and toString prints only q_title and invited_id.
 */
package com.manager.v3.bean;

public class AskAnswer_invite_me_to_answer{
	public String q_title;
	public String id;
	public String invited_id;
	public String offer_reward;
	public String answer_count;
	public String invited_time;
	public String view_count;
	public int isRead;
	@Override
	public String toString() {
		return "q_title:"+q_title+",invited_id:"+invited_id;
	}
	
}
