/*
 * Carries one word entry: id, thumbnail and words_name strings.
 */
package com.manager.v3.bean;

public class Pop_words {
	public String id;
	public String thumbnail;
	public String words_name;
}
