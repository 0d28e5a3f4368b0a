/*
 * Response wrapper whose data is a list of users who can be invited.
 */
package com.manager.beans.ask.bean;

import java.util.ArrayList;

public class The_Invite_user {
	public String errorMsg;
	public int isError;
	public ArrayList<Invite_user> data;
}
