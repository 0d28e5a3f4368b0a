/*
 * Reply wrapper for the topic list: a String error flag, a message and a list of
 * My_Theme_Item_bean.
 */
package com.manager.dao;

import java.util.List;

public class My_Theme_Bean {

	/**
	 * Kept as a String here, whereas several sibling wrappers use int, so callers compare it as
	 * text, not as a number.
	 */
	private String isError=null;// 错误标志
	private String errorMsg = null;// 错误信息,"操作成功"
	private List<My_Theme_Item_bean> data=null;

	public List<My_Theme_Item_bean> getData() {
		return data;
	}
	public String getErrorMsg() {
		return errorMsg;
	}

	public String getIsError() {
		return isError;
	}

	public void setData(List<My_Theme_Item_bean> data) {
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
		return "My_Theme_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

	
	

}
