/*
 * Holds an error flag, an error message and a CommentRemindData payload, with isError starting at
 * 0 and the others at null until set. toString prints these under the label CommentSendSuccess.
 */
package com.manager.dao;

public class CommentRemindBean {
	
	private int isError = 0;
	private String errorMsg = null;
	private CommentRemindData data = null;
	
	public CommentRemindData getData() {
		return data;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public int getIsError() {
		return isError;
	}
	public void setData(CommentRemindData data) {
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
		return "CommentSendSuccess [isError=" + isError + ", errorMsg=" + errorMsg + ", data=" + data + "]";
	}
	

}
