/*
 * Pairs an int isError flag and an errorMsg string with one Enc_Item_Bean payload through plain
 * accessor pairs; toString nests the payload's own output, which in turn prints its two lists.
 */
package com.manager.dao;

public class Enc_Bean {

	private int isError;
	private String errorMsg;
	private Enc_Item_Bean data;

	public Enc_Item_Bean getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(Enc_Item_Bean data) {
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
		return "Enc_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

}
