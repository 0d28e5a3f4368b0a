/*
 * Data of the Q&A main screen: question counts by kind, page numbers, a status code, reward gold
 * options and the page of Question entries.
 */
package com.manager.dao;

import java.util.ArrayList;

/**
 * 问答主界面，data部分bean
 */
public class QuestionsMainDataBean {
    // 总共问题的条数
    public int all_questions_num;
    // 等回答的问题数
    public int un_questions_num;
    // 新问题数
    public int new_questions_num;
    // 标记的问题数
    public int flag_questions_num;
    public int total_page;
    public int cur_page;
    public String stm_code;
    public Offerarewad offerareward;
    public ArrayList<Question> question_list;
}
