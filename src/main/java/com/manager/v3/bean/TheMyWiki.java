/*
 * Pairs a MyWiki payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class TheMyWiki {

	public MyWiki data;
	public String errorMsg;
	public int isError;
}
