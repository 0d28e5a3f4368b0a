/*
 * Holds only the top_experts list of TopUser entries.
 */
package com.manager.v3.bean;

import com.manager.dao.TopUser;

import java.util.ArrayList;

public class TopExpert {

	public ArrayList<TopUser> top_experts;
}
