/*
 * Holds the four int counters from the data sample, plus a uid string.
 */
package com.manager.v3.bean;

public class Msg_Count{
	/**
	 *{"isError":0,"data":{"r_fans":1,"r_ask_invite":3,"r_reply":1,"r_msg":1}}
	 */

	public int r_fans;
	public int r_ask_invite;
	public int r_reply;
	public int r_msg;
	public String uid;
}
