/*
 * Reply wrapper for the occupation list: a String error flag, a message and a list of
 * Profession_Item_Bean.
 */
package com.manager.dao;

import java.util.List;

/**
 * [职业]
 *
 */
public class Profession_Bean {

	/**
	 * A String, unlike the int flag in OccupationChooseBean, which holds similar occupation data.
	 */
	private String isError;// 接口返回参数
	private String errorMsg;
	private List<Profession_Item_Bean> data;// 职业

	public List<Profession_Item_Bean> getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getIsError() {
		return isError;
	}

	public void setData(List<Profession_Item_Bean> data) {
		this.data = data;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setIsError(String isError) {
		this.isError = isError;
	}

	@Override
	public String toString() {
		return "Profession_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

	
	
}
