/*
 * Pairs a User payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class TheUser_login {
	public User data;
	public String errorMsg;
	public int isError;
}
