/*
 * Pairs a Get_Task_Detail payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class The_Get_Task_Detail{

	public Get_Task_Detail data;
	public String errorMsg;
	public int isError;
	
}
