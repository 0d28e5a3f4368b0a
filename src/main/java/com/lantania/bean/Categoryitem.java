package com.lantania.bean;

import java.util.List;

/**
 * One page of a category feed; stm_code goes back with the next page ("0" asks for a first page).
 */
public class Categoryitem {
    private List<CommendNewPostsItem> question_list;
    private String stm_code;

    public List<CommendNewPostsItem> getQuestion_list() {
        return question_list;
    }

    public String getStm_code() {
        return stm_code;
    }
}
