/*
 * Reply wrapper for a question detail, with a public error flag, message and data.
 */
package com.manager.dao;

/**
 * 问答详情的解释
 */

public class QuestionsDetailTheBean {
    public int isError;
    public String errorMsg;
    public QuestionsDetailBean data;
}
