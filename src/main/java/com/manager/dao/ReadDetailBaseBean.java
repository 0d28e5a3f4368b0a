/*
 * Reply wrapper for a reading detail: an int error flag, a message and a ReadDetailDataBean, each
 * behind a getter and setter.
 */
package com.manager.dao;

public class ReadDetailBaseBean {
	
	private int isError;
	/**
	 * errorMsg and data start null, so getData returns null until setData sets it; isError starts
	 * at 0.
	 */
	private String errorMsg = null;
	private ReadDetailDataBean data = null;

	public ReadDetailDataBean getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(ReadDetailDataBean data) {
		this.data = data;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setIsError(int isError) {
		this.isError = isError;
	}

	@Override
	public String toString() {
		return "ReadDetailBaseBean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}

}
