/*
 * Reply wrapper for the user's own comments: an int error flag, a message and one
 * My_Comment_Bean_data page.
 */
package com.manager.dao;

/**
 * 
 * [我的评论数据]
 * 
 */
public class My_Comment_Bean {
	private int isError;
	private String errorMsg;
	/**
	 * Public and read directly; toString prints it through its own toString.
	 */
	public My_Comment_Bean_data data;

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
		return "My_Comment_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

	

}
