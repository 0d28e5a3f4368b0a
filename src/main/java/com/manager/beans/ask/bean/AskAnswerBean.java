/*
 * One answered question: id, title, view and answer counts as strings, answer time, content and an
 * integer dig count.
 */
package com.manager.beans.ask.bean;

public class AskAnswerBean {
	public String qid;
	public String q_title;
	public String view_count;
	public String answer_count;
	public String answer_time;
	public String content;// 我的回复内容
	public int dig_count;
}
