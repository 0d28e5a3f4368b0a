/*
 * Login response with a string error flag, an error message and a Login_Item_Bean payload, all
 * public.
 */
package com.manager.dao;

public class ThreeLoginBean{

	/**[正常，错误]false true*/
	public String isError;

	public String errorMsg;
	
	public Login_Item_Bean data ;


}
