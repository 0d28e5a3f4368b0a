/*
 * Holds a user's identity after login: ID, login name, display name and avatar, each null until
 * its setter runs.
 */
package com.manager.dao;

public class ThreeLoginDataBean {

	/**用户ID*/
	private String ID = null ;
	
	/**用户登录名*/
	private String user_login = null ;
	
	/**用户昵称*/
	private String display_name = null;
	
	/**用户头像*/
	private String share_avatar = null ;
	
	

	public String getDisplay_name() {
		return display_name;
	}

	public String getID() {
		return ID;
	}

	public String getShare_avatar() {
		return share_avatar;
	}

	public String getUser_login() {
		return user_login;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setShare_avatar(String share_avatar) {
		this.share_avatar = share_avatar;
	}

	public void setUser_login(String user_login) {
		this.user_login = user_login;
	}

	@Override
	public String toString() {
		// Prints every field, so log output includes the login name and the avatar value.
		return "ThreeLoginDataBean [ID=" + ID + ", user_login=" + user_login
				+ ", display_name=" + display_name + ", share_avatar="
				+ share_avatar + "]";
	}

	
	
	
}
