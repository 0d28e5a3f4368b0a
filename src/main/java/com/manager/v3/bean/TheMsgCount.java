/*
 * Pairs a Msg_Count payload in data with status fields. Its sample shows the counters arriving as
 * null.
 */
package com.manager.v3.bean;

public class TheMsgCount{

	/*   * {"isError":0,"data":{"r_fans":null,"r_ask_invite":null,"r_reply":null,"r_msg":null}}
	  */
	public Msg_Count data;
	public int isError;
	public String errorMsg;
}
