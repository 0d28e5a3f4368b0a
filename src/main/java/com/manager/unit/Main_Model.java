/*
 * Plain holder for a result: a list of Main_Return entries plus an error message and an error
 * flag, exposed through public fields and matching getters and setters.
 */
package com.manager.unit;

import java.util.List;

public class Main_Model {
	public List<Main_Return> data;
	public String errorMsg;
	/**
	 * The error flag is kept as text rather than a boolean.
	 */
	public String isError;

	public List<Main_Return> getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getIsError() {
		return isError;
	}

	public void setData(List<Main_Return> data) {
		this.data = data;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setIsError(String isError) {
		this.isError = isError;
	}

}
