/*
 * Groups a NewTag with its second-level tags and a list of user tag strings.
 */
package com.manager.beans;

import java.util.ArrayList;

/**
 * 二级标签的质检层
 */
public class DataTwoLevelTag {
    public ArrayList<TwoLevelTag> sub_tags;
    public NewTag tag;
    public ArrayList<String> user_tags;
}
