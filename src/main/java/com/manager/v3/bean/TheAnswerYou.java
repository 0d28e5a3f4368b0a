/*
 * Pairs an AnswerYou payload in data with the isError and errorMsg status fields.
 */
package com.manager.v3.bean;

public class TheAnswerYou {
	public AnswerYou data;
	public int isError;
	public String errorMsg;

}
