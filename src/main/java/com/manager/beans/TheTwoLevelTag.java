/*
 * Response wrapper holding an error message, an error flag and second-level tag data.
 */
package com.manager.beans;

/**
 * 二级标签的质检层
 */
public class TheTwoLevelTag {
    public String errorMsg;
    public int isError;
    public DataTwoLevelTag data;
}
