/*
 * Pairs an int isError flag and an errorMsg string with a list of Encyclopedia_Item_Bean entries;
 * setData keeps the caller's list itself, so later changes to that list show through getData.
 */
package com.manager.dao;

import java.util.List;

public class Encyclopedia_Bean {
	private int isError;
	private String errorMsg;
	private List<Encyclopedia_Item_Bean> data;

	public List<Encyclopedia_Item_Bean> getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(List<Encyclopedia_Item_Bean> data) {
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
		return "Encyclopedia_Bean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
}
