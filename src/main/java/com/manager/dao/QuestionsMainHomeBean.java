/*
 * Reply wrapper for the Q&A main screen: error flag, message and a QuestionsMainDataBean.
 */
package com.manager.dao;

public class QuestionsMainHomeBean {
    public int isError;
    public String errorMsg;
    public QuestionsMainDataBean data;
}
