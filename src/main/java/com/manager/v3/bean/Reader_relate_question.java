/*
 * Describes one related question together with its answer and the answerer's fields. toString
 * prints every field, quoting the strings and leaving the int answer_count unquoted.
 */
package com.manager.v3.bean;

public class Reader_relate_question {

	/*		{
			"q_title": "\"安居客\"的付费推广几个词一天要100左右是什么原因",
			"answer_time": 1477297408,
			"answer": "<p>你要看每个词的平台，你推广百度的话这个就会出现那种你自己不好非法资源的情况，</p><p>这个你们推广负责人要详细看看了，<br/></p>",
			"answer_count": 1,
			"view_count": "118",
			"id": "20003598"
		}*/



	public String q_title;
	public String answer_time;
	public String user_avatar;
	public String user_login;
	public String display_name;
	/**
	 * Holds the answer text as received. In the sample it is HTML with paragraph and line-break
	 * tags.
	 */
	public String answer;
	/**
	 * An int here while view_count is a String, matching the sample, where answer_count is a bare
	 * 1 and view_count is the quoted "118".
	 */
	public int answer_count;
	public String view_count;
	public String id;

	@Override
	public String toString() {
		return "Reader_relate_question{" +
				"q_title='" + q_title + '\'' +
				", answer_time='" + answer_time + '\'' +
				", user_avatar='" + user_avatar + '\'' +
				", user_login='" + user_login + '\'' +
				", display_name='" + display_name + '\'' +
				", answer='" + answer + '\'' +
				", answer_count=" + answer_count +
				", view_count='" + view_count + '\'' +
				", id='" + id + '\'' +
				'}';
	}
}
