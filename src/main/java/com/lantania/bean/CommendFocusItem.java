package com.lantania.bean;

/**
 * A focus post at the top of the recommended feed.
 */
public class CommendFocusItem {
    private String title;
    private String thumbnail;
    private String object_id;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getObject_id() {
        return object_id;
    }
}
