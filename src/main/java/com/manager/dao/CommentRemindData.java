/*
 * Plain holder for a uid and four strings prefixed r_ (fans, reply, fav, msg). Each starts null
 * until its setter is called, and all are kept as strings with no parsing or checks.
 */
package com.manager.dao;

public class CommentRemindData {

	private String uid = null;
	private String r_fans = null;
	private String r_reply = null;
	private String r_fav = null;
	private String r_msg = null;
	
	public String getR_fans() {
		return r_fans;
	}
	public String getR_fav() {
		return r_fav;
	}
	public String getR_msg() {
		return r_msg;
	}
	public String getR_reply() {
		return r_reply;
	}
	public String getUid() {
		return uid;
	}
	public void setR_fans(String r_fans) {
		this.r_fans = r_fans;
	}
	public void setR_fav(String r_fav) {
		this.r_fav = r_fav;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public void setR_reply(String r_reply) {
		this.r_reply = r_reply;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
