/*
 * Pairs a Login_Item_Bean payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

import com.manager.dao.Login_Item_Bean;

public class The_GetUser {
	public Login_Item_Bean data;
	public String errorMsg;
	public int isError;
}
