/*
 * Wiki entry listed under a topic, holding only its id and words_name.
 */
package com.manager.beans;

public class Topic_wikis {
	public String id;
	public String words_name;
}
