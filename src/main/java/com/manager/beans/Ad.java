package com.manager.beans;

/**
 * An advertisement or jump target: the splash ad, and the base of the post and question list
 * items (Gson fills these fields from the same JSON keys). content_type says what ad_url holds:
 * "page" a web page, "post"/"wiki"/"ask" the id or name of that item.
 */
public class Ad {
	public String ad_pic;
	public String ad_url;
	public String ad_title;
	public String ad_note;
	public String content_type;

	public Ad() {
	}

	public Ad(String ad_title, String ad_url, String ad_pic, String ad_note, String content_type) {
		this.ad_title = ad_title;
		this.ad_url = ad_url;
		this.ad_pic = ad_pic;
		this.ad_note = ad_note;
		this.content_type = content_type;
	}
}
