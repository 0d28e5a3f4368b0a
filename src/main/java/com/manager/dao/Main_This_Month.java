package com.manager.dao;

import com.google.gson.Gson;
import com.manager.beans.Main_Model_Data;
import com.manager.unit.WeekGetjson;

import java.util.List;

/**
 * Same shape as Main_Return_List but with no toString, so printing it shows only the default
 * object identity.
 */
public class Main_This_Month {

	private String errorMsg;
	private int isError;
	public Main_Model_Data data;
	public String getErrorMsg() {
		return errorMsg;
	}
	public int getIsError() {
		return isError;
	}
	/** The posts as the older ranking lists read them; null when the reply has no data. */
	public List<Main_This_Month_Model> getData() {
		return WeekGetjson.get_month(new Gson().toJson(this));
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setIsError(int isError) {
		this.isError = isError;
	}
	

}
