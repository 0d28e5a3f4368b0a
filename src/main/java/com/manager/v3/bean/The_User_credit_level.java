/*
 * Pairs a User_credit_level payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class The_User_credit_level {

	   public User_credit_level data;
	   public String errorMsg;
	   public int isError;
}
