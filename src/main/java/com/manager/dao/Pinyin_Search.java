/*
 * Reply wrapper for pinyin search: an int error flag, a message and a list of
 * PinYin_Search_Data_Bean hits.
 */
package com.manager.dao;

import java.util.List;

/**
 * 
 * [拼音搜索接口适配的数据]
 */
public class Pinyin_Search {

	private String errorMsg;
	private int isError;
	/**
	 * Private and set only through setData; getData returns that same list object.
	 */
	private List<PinYin_Search_Data_Bean> data;

	public List<PinYin_Search_Data_Bean> getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(List<PinYin_Search_Data_Bean> data) {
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
		return "Pinyin_Search [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

	
}
