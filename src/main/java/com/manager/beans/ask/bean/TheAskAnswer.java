/*
 * Response wrapper holding an error message, an error flag and AskAnswer data.
 */
package com.manager.beans.ask.bean;

public class TheAskAnswer {
	public String errorMsg;
	public int isError;
	public AskAnswer data;
}
