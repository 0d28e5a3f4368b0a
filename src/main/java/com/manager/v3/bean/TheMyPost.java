/*
 * Pairs a MyPost payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class TheMyPost {
	public MyPost data;
	public String errorMsg;
	public int isError;
}
