/*
 * Pairs a list of HotRecommend entries in data with the isError and errorMsg fields.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

public class TheHotRecommend {
	public ArrayList<HotRecommend> data;
	public int isError;
	public String errorMsg;
}
