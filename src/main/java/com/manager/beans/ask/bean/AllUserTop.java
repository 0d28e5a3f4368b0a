/*
 * Holds the top_users list of TopUser entries.
 */
package com.manager.beans.ask.bean;

import com.manager.dao.TopUser;

import java.util.ArrayList;

public class AllUserTop {
	public ArrayList<TopUser> top_users;
}
