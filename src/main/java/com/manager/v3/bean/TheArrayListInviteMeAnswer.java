/*
 * Pairs an ArrayListInviteMeAnswer payload in data with the isError and errorMsg fields.
 */
package com.manager.v3.bean;

public class TheArrayListInviteMeAnswer {
	public ArrayListInviteMeAnswer data;
	public int isError;
	public String errorMsg;
}
