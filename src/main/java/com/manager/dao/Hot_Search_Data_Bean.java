package com.manager.dao;

/**
 * One hot search word (element of Hot_Search.data): the word the search screen offers.
 */
public class Hot_Search_Data_Bean {
	public String title;
}
