/*
 * Menu entry with a title, an index and its sub-menus; toString prints all three.
 */
package com.manager.beans;

import java.util.ArrayList;

public class EncyMenu {
	public String title;
	public String index;
	/**
	 * Starts as an empty list, so sub-menus can be added without a null check.
	 */
	public ArrayList<EncySubMenu> subMenus = new ArrayList<EncySubMenu>();

	@Override
	public String toString() {
		return "EncyMenu [index=" + index + ", title=" + title + ", subMenus=" + subMenus + "]";
	}

}
