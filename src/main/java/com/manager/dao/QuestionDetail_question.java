/*
 * The question part of a question detail: ids, title, content, author, creation time, a String
 * view count, link, thumbnail, follow flag and linked object. It is Serializable, so it can be
 * passed through Java serialization.
 */
package com.manager.dao;

import java.io.Serializable;

/**
 * 问题详情：问题
 */

public class QuestionDetail_question implements Serializable{
    /**
     * Fixed so that serialized forms stay readable after compatible field changes; changing it
     * makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -6254249658321478412L;
    public String id;
    public String q_title;
    public String q_content;
    public String user_id;
    public String create_time;
    public String view_count;
    public String display_name;
    public String user_login;
    public String user_avatar;
    public String q_permalink;
    public String q_smallthumbnail;
    public int has_follow;
    public int user_identity;
    public String type;
    public String object_id;
    public String object_name;

    @Override
    public String toString() {
        // Leaves out user_identity, type, object_id and object_name.
        return "QuestionDetail_question [id=" + id + ", q_title=" + q_title
                + ", q_content=" + q_content + ", user_id=" + user_id
                + ", create_time=" + create_time + ", view_count="
                + view_count + ", display_name=" + display_name
                + ", user_login=" + user_login + ", user_avatar="
                + user_avatar + ", q_permalink=" + q_permalink
                + ", q_smallthumbnail=" + q_smallthumbnail + ", has_follow="
                + has_follow + "]";
    }
}
