/*
 * One answer on a question's detail page: its author, time, dig count, whether it was dug, its
 * reply count, and its content both as one string and as a list of typed parts.
 */
package com.manager.dao;

import java.util.ArrayList;

public class QuestionDetail_answers {
    public String dig_count;
    public String content;
    public String user_id;
    public String id;
    public String isDig;
    public String user_avatar;
    public String display_name;
    public String user_login;
    public String answer_time;
    public String qid;
    public int reply_count;
    public int user_identity;
    public ArrayList<QuestionDetail_answers_content> content_array;
}
