/*
 * Holds two TodayTask groups, daily_actions and other_actions, and has no status fields.
 */
package com.manager.v3.bean;

public class The_Get_Task{
	public TodayTask daily_actions;
	public TodayTask other_actions;
}
