/*
 * Response wrapper holding an error message, an error flag and PeerAssessment data.
 */
package com.manager.beans.ask.bean;

public class ThePeerAssessment {
	public String errorMsg;
	public int isError;
	public PeerAssessment data;
}
