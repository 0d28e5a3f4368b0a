/*
 * Shared isError and errorMsg status pair, which TheInteractiveFollowMe inherits.
 */
package com.manager.v3.bean;

public class BaseBean {
	public String errorMsg;
	public int isError;
}
