/*
 * Reply wrapper for a single topic page: an int error flag, a message and a
 * My_ThemeSecond_Item_Bean payload.
 */
package com.manager.dao;

public class My_ThemeSecond_Bean {

	private int isError;
	private String errorMsg;
	/**
	 * Public and read directly; toString embeds it through its own toString.
	 */
	public My_ThemeSecond_Item_Bean data;
	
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
	@Override
	public String toString() {
		return "My_ThemeSecond_Bean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
	
}
