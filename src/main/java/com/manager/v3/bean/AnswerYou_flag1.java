/*
 * Carries one question entry: its id, q_title and thumbnail, all as strings.
 */
package com.manager.v3.bean;

public class AnswerYou_flag1 {
	public String id;
	public String q_title;
	public String thumbnail;
}
