/*
 * Wraps the response for a main list request: an int error flag, an error message and one
 * Main_Model_List_Item payload. Each field starts at 0 or null and changes only through its
 * setter.
 */
package com.manager.dao;

public class TheNewMain_Return_List{

	/**[正确，错误]false true*/
	private int isError ;
	
	private String errorMsg;
	
	private Main_Model_List_Item data;

	public Main_Model_List_Item getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(Main_Model_List_Item data) {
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
		return "Main_Return_List [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
	
	

}
