/*
 * Wraps an update-check response: an int error flag, an error message and a Version_data_Bean
 * describing the available build. Fields hold 0 or null until their setters are called.
 */
package com.manager.dao;

public class Version_Updating {
	
	/**[`success``true`]false表示正确，true表示错误*/
	private int isError ;
	
	private String errorMsg;
	
	private Version_data_Bean data;

	public Version_data_Bean getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(Version_data_Bean data) {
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
		return "Version_Updating [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
	
	

}
