/*
 * Describes one entry by id, words_name, thumbnail and summary strings plus a nested relate_words
 * list; each field has a getter and setter that store or return the value as is, and toString
 * prints all five.
 */
package com.manager.dao;

import java.util.List;

public class Enc_Item_Item2_Bean {

	private String id;
	private String words_name;
	private String thumbnail;
	private String summary;
	/**
	 * Each element carries only a words_name, so this list holds names without ids or thumbnails.
	 */
	private List<Enc_Item_Item2_Item_Bean> relate_words;

	public String getId() {
		return id;
	}

	public List<Enc_Item_Item2_Item_Bean> getRelate_words() {
		return relate_words;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRelate_words(List<Enc_Item_Item2_Item_Bean> relate_words) {
		this.relate_words = relate_words;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	@Override
	public String toString() {
		return "Enc_Item_Item2_Bean [id=" + id + ", words_name=" + words_name
				+ ", thumbnail=" + thumbnail + ", summary=" + summary
				+ ", relate_words=" + relate_words + "]";
	}
}
