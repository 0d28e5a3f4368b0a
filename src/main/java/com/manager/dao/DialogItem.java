/*
 * Public title text and an int color; color defaults to zero when unset.
 */
package com.manager.dao;

public class DialogItem {
	public String title;
	public int color;
}
