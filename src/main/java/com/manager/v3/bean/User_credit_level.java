/*
 * Holds credit, level, gname, high_credit, today_credit and a list of User_group levels. toString
 * reports only the three credit values.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

public class User_credit_level {
	//积分
	public int credit;	
		//当前等级
	public String level;
	public ArrayList<User_group> user_groups;
	public String gname;
	/**
	 *已登录用户所在等级升一级需要的最高积分
	 */
	public int high_credit;
	/**
	 *已登录用户今天可以获得的积分
	 */
	public String today_credit;
	@Override
	public String toString() {
		return "credit:"+credit+",high_credit:"+high_credit+",today_credit:"+today_credit;
	}
}
