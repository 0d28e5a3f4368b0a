/*
 * Holds six public string fields, read and written directly, with no accessors and no defaults
 * beyond null.
 */
package com.manager.dao;

public class Follow_Question {
	public String answer_count;

	public String view_count;

	public String q_title;

	public String user_login;

	public String answer;

	public String display_name;

}
