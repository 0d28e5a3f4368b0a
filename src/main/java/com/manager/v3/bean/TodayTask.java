/*
 * Holds a task list in data, with the total and has_done_num counts kept as strings.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

public class TodayTask{
	/**
	 * 普通用户、进阶用户：每日完成5个任务，每周完成15个任务
	 */
	public String total;
	/**
	 * 已经完成的任务数
	 */
	public String has_done_num;
	public ArrayList<Daily_actions> data;
}
