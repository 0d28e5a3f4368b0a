/*
 * Same shape as TheTwoLevelTag: error message, error flag and second-level tag data.
 */
package com.manager.beans;

/**
 * 二级标签的质检层
 */
public class TheTwoLevelTagReturn {
    public String errorMsg;
    public int isError;
    public DataTwoLevelTag data;
}
