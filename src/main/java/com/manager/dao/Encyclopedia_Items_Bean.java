/*
 * Gathers a TheWiki object and lists of Wiki_atts, wiki_menu and Wiki_Cards behind accessors, plus
 * a public relate_questions list with none.
 */
package com.manager.dao;

import com.manager.v3.bean.Reader_relate_question;

import java.util.ArrayList;
import java.util.List;

public class Encyclopedia_Items_Bean {
	private TheWiki theWiki = null;
	private List<Wiki_atts> wiki_atts = null;
	private List<wiki_menu> wiki_menu = null;
	/**
	 * Public with no accessor and, unlike its neighbours, no explicit null initialiser, though it
	 * still starts null.
	 */
	public ArrayList<Reader_relate_question> relate_questions;
	private List<Wiki_Cards> wiki_cards = null;

	public TheWiki getTheWiki() {
		return theWiki;
	}

	public List<Wiki_atts> getWiki_atts() {
		return wiki_atts;
	}

	public List<Wiki_Cards> getWiki_cards() {
		return wiki_cards;
	}

	public List<wiki_menu> getWiki_menu() {
		return wiki_menu;
	}

	public void setTheWiki(TheWiki theWiki) {
		this.theWiki = theWiki;
	}

	public void setWiki_atts(List<Wiki_atts> wiki_atts) {
		this.wiki_atts = wiki_atts;
	}

	public void setWiki_cards(List<Wiki_Cards> wiki_cards) {
		this.wiki_cards = wiki_cards;
	}

	public void setWiki_menu(List<wiki_menu> wiki_menu) {
		this.wiki_menu = wiki_menu;
	}

	/**
	 * Prints theWiki, wiki_atts and wiki_menu only; wiki_cards and relate_questions are not shown.
	 */
	@Override
	public String toString() {
		return "Encyclopedia_Items_Bean [theWiki=" + theWiki + ", wiki_atts="
				+ wiki_atts + ", wiki_menu=" + wiki_menu + "]";
	}
}
