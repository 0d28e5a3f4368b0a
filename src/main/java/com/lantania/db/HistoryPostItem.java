package com.lantania.db;

/**
 * A row of history.db (a post read on a day), or, made with a title only, a day's header row.
 */
public class HistoryPostItem {
    private String postId;
    private String title;
    private String image;
    private String time;

    public HistoryPostItem() {
    }

    public HistoryPostItem(String title) {
        this.title = title;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
