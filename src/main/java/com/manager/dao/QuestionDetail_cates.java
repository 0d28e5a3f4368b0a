/*
 * A category attached to a question, with its id and name; toString prints both.
 */
package com.manager.dao;

/**
 * 问题的cate
 */

public class QuestionDetail_cates {

    public String cate_id;
    public String cate;

    @Override
    public String toString() {
        return "QuestionDetail_cates{" +
                "cate_id='" + cate_id + '\'' +
                ", cate='" + cate + '\'' +
                '}';
    }
}
