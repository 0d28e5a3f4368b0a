/*
 * Describes one entry by four strings, id, words_name, fav_time and thumbnail, each behind a
 * getter and setter; fav_time is a String like the rest, so no parsing or ordering happens here.
 */
package com.manager.dao;

public class Encyclopedia_Item_Bean {
	private String id;
	private String words_name;
	private String fav_time;
	private String thumbnail;

	public String getFav_time() {
		return fav_time;
	}

	public String getId() {
		return id;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setFav_time(String fav_time) {
		this.fav_time = fav_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	/**
	 * Prints all four fields in declaration order.
	 */
	@Override
	public String toString() {
		return "Encyclopedia_Item_Bean [id=" + id + ", words_name="
				+ words_name + ", fav_time=" + fav_time + ", thumbnail="
				+ thumbnail + "]";
	}
}
