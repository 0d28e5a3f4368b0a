/*
 * Leaf menu entry with a title and index, plus a readable toString.
 */
package com.manager.beans;

public class EncySubMenu {
	public String title;
	public String index;

	@Override
	public String toString() {
		return "EncySubMenu [title=" + title + ", index=" + index + "]";
	}

}
