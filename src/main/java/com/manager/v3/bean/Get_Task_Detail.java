package com.manager.v3.bean;

public class Get_Task_Detail{
	/**
	 * credit and gold are strings here, unlike the int fields of CreditAndGold.
	 */
	public String credit;
	public String gold;
	public String rule_name;
	public String rule_description;
	public String rule_icon;
	/**
	 * has_done 任务的执行情况 0表示未完成 1表示已完成 2周期行为
	 */
	public String has_done;
}
