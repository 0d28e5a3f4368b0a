package com.manager.dao;

import com.manager.beans.Main_Model_Data;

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
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setIsError(String isError) {
		this.isError = isError;
	}
	

}
