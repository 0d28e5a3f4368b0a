/*
 * Serializable user record with avatar, display name, login and ID strings.
 */
package com.manager.v3.bean;

import java.io.Serializable;

public class User implements Serializable{
	public String share_avatar;
	public String display_name;
	public String user_login;
	public String ID;

}
