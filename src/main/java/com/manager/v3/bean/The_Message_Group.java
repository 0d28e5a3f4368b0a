/*
 * Pairs a The_Message_Group_Data payload in data with the errorMsg and isError fields.
 */
package com.manager.v3.bean;

import com.manager.beans.The_Message_Group_Data;

public class The_Message_Group{
	public The_Message_Group_Data data;
	public String errorMsg;
	public int isError;


}
