/*
 * Pairs an int flag and a message, each with accessors, with a public data field of type
 * Comment_My_Bean_data that has no accessors.
 */
package com.manager.dao;

/**
 * 我的评论 初始界面 返回Bean
 * 
 * 
 */
public class Comment_My_Bean {
	
	private int isError;
	private String errorMsg;
	public Comment_My_Bean_data data;
	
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
	
	
	/**
	 * Comment_My_Bean_data defines no toString, so data prints as its class name and hash code.
	 */
	@Override
	public String toString() {
		return "Comment_My_Bean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
	

}
