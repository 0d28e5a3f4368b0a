/*
 * Wraps a list of themes with an error flag and message. Unlike the int flags of the other
 * response beans, isError is a String here, so callers compare text rather than numbers.
 */
package com.manager.dao;

import java.util.List;

public class Theme {
	
	/**
	 * [正确，错误]false true
	 */
	private String isError;
	
	private String errorMsg;
	
	private List<Theme_Model> data;

	public List<Theme_Model> getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getIsError() {
		return isError;
	}

	public void setData(List<Theme_Model> data) {
		this.data = data;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setIsError(String isError) {
		this.isError = isError;
	}
	
	

}
