/*
 * Holds a user's activity counters, all as strings. It covers every key in the user_bbs_count
 * sample, plus favorite_post and favorite_words, which the sample lacks.
 */
package com.manager.v3.bean;

public class UserCount {
	/*"user_bbs_count": {
			"article": "8",
			"comment": "26",
			"follow": "2",
			"fans": "2",
			"question": "3",
			"answer": "35",
			"question_follow": "2",
			"comment_me": "2"
		}*/
	public String article;
	public String comment;
	public String follow;
	public String fans;
	public String question;
	public String answer;
	public String question_follow;
	public String comment_me;
	public String favorite_post;
	public String favorite_words;

	/**
	 * Every field is wrapped in single quotes, so a count that was never set prints as 'null',
	 * which is easy to tell apart from an empty string.
	 */
	@Override
	public String toString() {
		return "UserCount{" +
				"article='" + article + '\'' +
				", comment='" + comment + '\'' +
				", follow='" + follow + '\'' +
				", fans='" + fans + '\'' +
				", question='" + question + '\'' +
				", answer='" + answer + '\'' +
				", question_follow='" + question_follow + '\'' +
				", comment_me='" + comment_me + '\'' +
				", favorite_post='" + favorite_post + '\'' +
				", favorite_words='" + favorite_words + '\'' +
				'}';
	}
}
