/*
 * Groups search results: lists of posts, terms and questions, their hot variants, and three
 * counts. All fields are public, only posts and words have getters, and toString prints just those
 * two.
 */
package com.manager.dao;

import java.util.ArrayList;

public class Seek_Posts_Bean {

	
	public ArrayList<Seek_Posts_Item_Bean> posts;
	
	public ArrayList<Seek_Words_Item_Bean> words;


	public ArrayList<Seek_Words_Item_Bean> hot_words;

	public ArrayList<Seek_Posts_Item_Bean> hot_posts;

	public ArrayList<Question> questions;

	public ArrayList<Question> flag_questions;

	/**
	 * The int counts start at 0 and are independent of the list sizes; nothing here ties
	 * question_num to questions.size().
	 */
	public int question_num;

	public int words_num;

	public int post_num;


	public ArrayList<Seek_Posts_Item_Bean> getPosts() {
		return posts;
	}

	public ArrayList<Seek_Words_Item_Bean> getWords() {
		return words;
	}

	@Override
	public String toString() {
		return "Seek_Posts_Bean [posts="+ posts + ", words=" + words + "]";
	}
	
	
	
}
