/*
 * Pairs a ReaderQuestionAbout payload in data with the isError and errorMsg status fields.
 */
package com.manager.v3.bean;

public class TheReaderQuestionAbout{
	public ReaderQuestionAbout data;
	public int isError;
	public String errorMsg;

}
