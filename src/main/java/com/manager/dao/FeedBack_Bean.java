/*
 * Holds only a String isError flag and an errorMsg, with no payload and no toString of its own.
 */
package com.manager.dao;

public class FeedBack_Bean {

	private String isError;
	private String errorMsg;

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
