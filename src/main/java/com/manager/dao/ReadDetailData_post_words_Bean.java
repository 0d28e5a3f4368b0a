/*
 * Pairs one encyclopedia term with how often it occurs in the article; the count is kept as a
 * string, so callers must parse it before doing any arithmetic.
 */
package com.manager.dao;

public class ReadDetailData_post_words_Bean {

	/**百科词语*/
	private String words_name ;
	
	/**文中出现次数*/
	private String count ;

	public String getCount() {
		return count;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	@Override
	public String toString() {
		return "ReadDetailData_post_words_Bean [words_name=" + words_name
				+ ", count=" + count + "]";
	}
	
	
	
}
