/*
 * Pairs an InteractiveMineFollow payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class TheInteractiveMineFollow {

	public InteractiveMineFollow data;
	public String errorMsg;
	public int isError;
}
