/*
 * Pairs a CollectData payload in data with the isError and errorMsg status fields.
 */
package com.manager.v3.bean;

public class TheCollectBean {
	public CollectData data;
	public int isError;
	public String errorMsg;

}
