/*
 * Pairs a TheMsg_Data payload in data with the isError and errorMsg status fields.
 */
package com.manager.v3.bean;

public class TheMsgItem {
	public TheMsg_Data data;
	public int isError;
	public String errorMsg;
}
