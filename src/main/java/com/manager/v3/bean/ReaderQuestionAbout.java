/*
 * Wraps the relate_questions list of Reader_relate_question entries.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

public class ReaderQuestionAbout {
	public ArrayList<Reader_relate_question> relate_questions;

}
