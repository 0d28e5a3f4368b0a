/*
 * Pairs an int isError flag and an errorMsg string with one CommentDetail_replys payload, and
 * implements Serializable so instances can go through Java serialization.
 */
package com.manager.dao;

import com.manager.v3.bean.CommentDetail_replys;

import java.io.Serializable;

public class CommentSendSuccess implements Serializable{
	private int isError;
	/**
	 * The explicit null initialisers match the Java default, so errorMsg and data read null until
	 * set.
	 */
	private String errorMsg = null;
	private CommentDetail_replys data = null;
	public CommentDetail_replys getData() {
		return data;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public int getIsError() {
		return isError;
	}
	public void setData(CommentDetail_replys data) {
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
		return "CommentSendSuccess [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
}
