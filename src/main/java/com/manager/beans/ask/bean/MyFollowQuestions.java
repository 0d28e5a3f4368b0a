/*
 * Counts and lists for the user's answers, asked questions and followed questions; the counts are
 * strings, and all three lists reuse Follow_questions.
 */
package com.manager.beans.ask.bean;

import java.util.ArrayList;

public class MyFollowQuestions {
	public String my_answers_num;
	public String my_questions_num;
	public String follow_questions_num;
	public ArrayList<Follow_questions> my_answers;
	public ArrayList<Follow_questions> my_questions;
	public ArrayList<Follow_questions> follow_questions;
}
