/*
 * Groups several sections: thumbnails, an AnswerYou block under flag_questions, recommended posts,
 * pop words and credit/gold awards.
 */
package com.manager.v3.bean;

import com.manager.unit.Main_Return;

import java.util.ArrayList;

public class MainIndex {
	public ArrayList<Main_Return> thumbnails;
	public AnswerYou flag_questions;
	public ArrayList<HotRecommend> flag_posts;
	public ArrayList<Pop_words> pop_words;
	public ArrayList<CreditAndGold> creditAndGold;
}
