/*
 * Holds one question found by search: id, title, view count and answer count, all public strings,
 * with toString quoting each value for logging.
 */
package com.manager.dao;

public class Seek_Question_ItemBean {
    public String id ;
    public String q_title ;
    public String view_count ;
    public String answer_count;

    @Override
    public String toString() {
        return "Seek_Question_ItemBean{" +
                "id='" + id + '\'' +
                ", q_title='" + q_title + '\'' +
                ", view_count='" + view_count + '\'' +
                ", answer_count='" + answer_count + '\'' +
                '}';
    }
}
