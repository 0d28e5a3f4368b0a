/*
 * Pairs a MainFocus payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class TheMainFocus {
	public MainFocus data;
	public String errorMsg;
	public int isError;
}
