/*
 * Response wrapper holding an error message, an error flag and top-user data.
 */
package com.manager.beans.ask.bean;

public class TheAllUserTop {
	public String errorMsg;
	public int isError;
	public AllUserTop data;
}
