/*
 * Reply wrapper holding an int error flag, a message and a Main_Model_Data payload whose post list
 * getData exposes.
 */
package com.manager.dao;

import com.manager.beans.Main_Model_Data;

import java.util.List;

public class Main_Return_List {

	private String errorMsg;
	private int isError;
	public Main_Model_Data data;
	public String getErrorMsg() {
		return errorMsg;
	}
	public int getIsError() {
		return isError;
	}
	/**
	 * Reads post_list straight off data, so it throws NullPointerException when data is null.
	 */
	public List<Main_Model_List> getData() {
		return data.post_list;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setIsError(int isError) {
		this.isError = isError;
	}
	@Override
	public String toString() {
		return "Main_Return_List [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
	
	

}
