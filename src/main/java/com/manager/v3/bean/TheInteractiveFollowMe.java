/*
 * Adds an InteractiveFollowMe payload to the isError and errorMsg it inherits from BaseBean.
 */
package com.manager.v3.bean;

/**
 * “我和关注”Interface
 *
 */
public class TheInteractiveFollowMe extends BaseBean{

	public InteractiveFollowMe data;
	
}
