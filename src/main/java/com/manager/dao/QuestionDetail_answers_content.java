/*
 * One piece of an answer's content: its type and its p_con value.
 */
package com.manager.dao;

/**
 * 问题详情的答案内容
 */
public class QuestionDetail_answers_content {
    public String type;
    public String p_con;
}
