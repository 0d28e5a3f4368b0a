/*
 * Wraps a response with an int error flag, an error message and a Window_Commen_data_Bean payload.
 * isError reads 0 until setIsError runs, and data stays null until setData is called.
 */
package com.manager.dao;

public class Window_Commen_Bean {

	/**[`success``true`]false表示正确，true表示错误*/
	private int isError ;
	
	private String errorMsg;
	
	private Window_Commen_data_Bean data;

	public Window_Commen_data_Bean getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(Window_Commen_data_Bean data) {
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
		return "Window_Commen_Bean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
	
	
	
}
