/*
 * Response wrapper holding an error message, an error flag and reward-gold settings.
 */
package com.manager.beans.ask.bean;

public class The_Ask_offerareward {
	public String errorMsg;
	public int isError;
	public Ask_offerareward data;
}
