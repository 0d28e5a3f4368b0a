/*
 * Pairs a CommentDetail payload in data with the errorMsg and isError status fields.
 */
package com.manager.v3.bean;

public class TheCommentDetail {
	public CommentDetail data;
	public String errorMsg;
	public int isError;
}
