/*
 * One pinyin search hit: the object id, its type and its title, each behind a getter and setter;
 * toString prints all three.
 */
package com.manager.dao;

public class PinYin_Search_Data_Bean {
	private String object_id;
	private String type;
	private String title;

	public String getObject_id() {
		return object_id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "PinYin_Search_Data_Bean [object_id=" + object_id + ", type="
				+ type + ", title=" + title + "]";
	}

}
