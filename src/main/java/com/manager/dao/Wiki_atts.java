/*
 * Holds one attribute of a term as a title and content pair of strings, both null until their
 * setters run and printed together by toString.
 */
package com.manager.dao;

public class Wiki_atts {
	
	/**词语名称*/
	private String words_title ;
	
	private String words_content;

	public String getWords_content() {
		return words_content;
	}

	public String getWords_title() {
		return words_title;
	}

	public void setWords_content(String words_content) {
		this.words_content = words_content;
	}

	public void setWords_title(String words_title) {
		this.words_title = words_title;
	}

	@Override
	public String toString() {
		return "Wiki_atts [words_title=" + words_title + ", words_content="
				+ words_content + "]";
	}
	
	

}
