/*
 * Pairs an int isError flag and an errorMsg string with a list of Hot_Search_Data_Bean entries;
 * each accessor stores or returns the reference unchanged, and toString nests the list's own
 * output.
 */
package com.manager.dao;

import java.util.List;

/**
 * 热门搜索
 *
 *
 */
public class Hot_Search {

	private int isError;
	private String errorMsg;
	private List<Hot_Search_Data_Bean> data;

	public List<Hot_Search_Data_Bean> getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(List<Hot_Search_Data_Bean> data) {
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
		return "Hot_Search [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

}
