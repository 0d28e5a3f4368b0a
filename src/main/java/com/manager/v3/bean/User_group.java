/*
 * Describes one entry in User_credit_level's user_groups. All of its fields are strings.
 */
package com.manager.v3.bean;

public class User_group{
	public String gname;	
	//等级名称
	public String level;
	//该等级的最低积分
	public String low_credit;
}
