/*
 * A second-level tag with its child NewTag list and an integer is_selected flag.
 */
package com.manager.beans;

import java.util.ArrayList;

/**
 * 二级标签的里面的质检层
 */
public class TwoLevelTag {
    public String tag_name;
    public String id;
    public ArrayList<NewTag> sub_tags;
    public int is_selected;
}
