/*
 * Response wrapper whose data is a list of AskCategory entries, with error fields.
 */
package com.manager.beans.ask.bean;

import java.util.ArrayList;

//提问页问题分类
public class TheAskCategory {
	public String errorMsg;
	public int isError;
	public ArrayList<AskCategory> data;// list
}
