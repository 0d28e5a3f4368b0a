/*
 * Describes one entry by three strings, id, words_name and thumbnail; it shares these first fields
 * with Enc_Item_Item2_Bean but has no summary or relate_words list.
 */
package com.manager.dao;

public class Enc_Item_Item_bean {
	private String id;
	private String words_name;
	private String thumbnail;

	public String getId() {
		return id;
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

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	@Override
	public String toString() {
		return "Enc_Item_Item_bean [id=" + id + ", words_name=" + words_name
				+ ", thumbnail=" + thumbnail + "]";
	}

}
