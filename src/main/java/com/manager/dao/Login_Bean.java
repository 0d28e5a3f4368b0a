/*
 * Pairs an int isError flag and an errorMsg string with a single Login_Item_Bean payload; toString
 * delegates to that payload, which prints nearly every user field.
 */
package com.manager.dao;

public class Login_Bean {

	private int isError;
	private String errorMsg;
	private Login_Item_Bean data;

	public Login_Item_Bean getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(Login_Item_Bean data) {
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
		return "Login_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

}
