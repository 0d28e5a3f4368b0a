/*
 * Response wrapper holding an error message, an error flag and MyFollowQuestions data.
 */
package com.manager.beans.ask.bean;

public class TheMyFollowQuestions {
	public String errorMsg;
	public int isError;
	public MyFollowQuestions data;
}
