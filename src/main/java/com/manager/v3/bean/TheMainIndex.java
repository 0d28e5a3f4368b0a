/*
 * Pairs a MainIndex payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class TheMainIndex {
	public MainIndex data;
	public String errorMsg;
	public int isError;
}
