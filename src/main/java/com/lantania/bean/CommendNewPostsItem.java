package com.lantania.bean;

/**
 * A post of the recommended and category feeds.
 */
public class CommendNewPostsItem {
    private String ID;
    private String post_title;
    private String post_thumbnail;

    public String getID() {
        return ID;
    }

    public String getPost_title() {
        return post_title;
    }

    public String getPost_thumbnail() {
        return post_thumbnail;
    }
}
