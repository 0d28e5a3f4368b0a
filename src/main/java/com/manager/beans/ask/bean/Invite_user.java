/*
 * A user who can be invited, with id, display name, avatar and a selection flag.
 */
package com.manager.beans.ask.bean;

public class Invite_user {
	public String ID;
	public String display_name;
	public String user_avatar;
	public boolean isChecked;//对应点击list item的时候是否被选中
}
