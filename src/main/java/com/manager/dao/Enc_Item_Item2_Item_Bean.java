/*
 * Wraps a single words_name string with a getter, a setter and a toString that prints it.
 */
package com.manager.dao;

public class Enc_Item_Item2_Item_Bean {
	private String words_name;

	public String getWords_name() {
		return words_name;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	@Override
	public String toString() {
		return "Enc_Item_Item2_Item_Bean [words_name=" + words_name + "]";
	}

}
