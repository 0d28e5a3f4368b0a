/*
 * Wraps one search response: an int error flag, an error message and a Seek_Posts_Bean payload
 * holding the found posts and terms. Fields hold 0 or null until their setters run.
 */
package com.manager.dao;

public class Seek_Bean {

	private int isError ;
	
	private String errorMsg;
	
	private Seek_Posts_Bean data;

	public Seek_Posts_Bean getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(Seek_Posts_Bean data) {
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
		return "Seek_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}
	
	
	
}
