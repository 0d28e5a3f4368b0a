/*
 * Pairs a TopExpert payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class TheTopExpert {
	public TopExpert data;
	public String errorMsg;
	public int isError;
}
