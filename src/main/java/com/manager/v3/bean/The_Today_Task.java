/*
 * Pairs a The_Get_Task payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class The_Today_Task{
	public The_Get_Task data;
	public String errorMsg;
	public int isError;
	
}
