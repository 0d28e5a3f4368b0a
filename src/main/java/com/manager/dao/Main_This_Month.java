package com.manager.dao;

import com.manager.beans.Main_Model_Data;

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
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setIsError(int isError) {
		this.isError = isError;
	}
	

}
