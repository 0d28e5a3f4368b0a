/*
 * Holds a short term card with an id, name and summary, each null until set, and toString prints
 * all three for logging.
 */
package com.manager.dao;

public class Wiki_Cards {
	
	private String id = null ;
	
	private String words_name = null;
	
	/**简介*/
	private String summary = null;

	public String getId() {
		return id;
	}

	public String getSummary() {
		return summary;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	@Override
	public String toString() {
		return "Wiki_Cards [id=" + id + ", words_name=" + words_name
				+ ", summary=" + summary + "]";
	}
	

}
