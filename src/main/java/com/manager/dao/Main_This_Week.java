package com.manager.dao;

import com.google.gson.Gson;
import com.manager.beans.Main_Model_Data;
import com.manager.unit.WeekGetjson;

import java.util.List;

public class Main_This_Week {

	private String errorMsg;
	/**
	 * isError is a String in this wrapper, so compare it as text, not as a number.
	 */
	private String isError;
	public Main_Model_Data data;
	public String getErrorMsg() {
		return errorMsg;
	}
	public String getIsError() {
		return isError;
	}
	/** The posts as the older weekly list reads them; null when the reply has no data. */
	public List<Main_This_Week_Model> getData() {
		return WeekGetjson.get_week(new Gson().toJson(this));
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setIsError(String isError) {
		this.isError = isError;
	}
	

}
