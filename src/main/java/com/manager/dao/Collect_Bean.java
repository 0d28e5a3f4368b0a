/*
 * Pairs an int isError flag and an errorMsg string with a single Collect_Data_Bean payload; all
 * three are plain accessor pairs, and toString nests the payload's own toString output.
 */
package com.manager.dao;

/**
 * 收藏功能的Bean
 *
 *
 */
public class Collect_Bean {
	
	private int isError;
	private String errorMsg;
	private Collect_Data_Bean data;
	
	public Collect_Data_Bean getData() {
		return data;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public int getIsError() {
		return isError;
	}
	public void setData(Collect_Data_Bean data) {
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
		return "Collect_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

}
