/*
 * Data of a question detail: the question, its categories, its answers and the answer count.
 */
package com.manager.dao;

import java.util.ArrayList;

public class QuestionsDetailBean {
    public int answer_count;
    public ArrayList<QuestionDetail_cates> question_cates;
    public QuestionDetail_question question;
    public ArrayList<QuestionDetail_answers> answers;
}
