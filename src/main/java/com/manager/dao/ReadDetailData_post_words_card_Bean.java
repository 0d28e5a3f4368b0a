/*
 * Describes one footer card for an encyclopedia term: its id, name, summary text and occurrence
 * count, each held as a string behind plain getters and setters.
 */
package com.manager.dao;

public class ReadDetailData_post_words_card_Bean {

	private String id ;
	
	/**百科词语*/
	private String words_name ;
	
	/**词语简介*/
	private String summary;
	
	/**文中出现次数*/
	private String count ;

	public String getCount() {
		return count;
	}

	public String getId() {
		return id;
	}

	public String getSummary() {
		return summary;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setCount(String count) {
		this.count = count;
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
		// Prints all four fields, so a field that was never set shows as the text null.
		return "ReadDetailData_post_words_card_Bean [id=" + id
				+ ", words_name=" + words_name + ", summary=" + summary
				+ ", count=" + count + "]";
	}
	

	
	
}
