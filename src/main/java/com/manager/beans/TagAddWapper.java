/*
 * Pairs a NewTag with a flag saying whether it is being added or removed.
 */
package com.manager.beans;

public class TagAddWapper {
    public NewTag tag;
    public boolean isAdd;//true:增加，false:删除

    public TagAddWapper(NewTag tag,boolean add) {
        this.tag = tag;
        // Dereferences tag, so a null tag throws NullPointerException; it also changes the
        // caller's own tag object.
        this.tag.tag_id = this.tag.id;//使tag_id与id保持一致
        isAdd = add;
    }
}
