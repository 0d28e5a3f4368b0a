// Stand-in for the tag-view widget of com.ns.developer.tagview (not served by any registry): one
// tag, an id and the text shown for it.
package com.ns.developer.tagview.entity;

public class Tag {

    private final int id;
    private final String text;

    public Tag(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
