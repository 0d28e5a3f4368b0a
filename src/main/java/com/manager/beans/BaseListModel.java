package com.manager.beans;

import java.util.ArrayList;

/**
 * 自定义列表解析的 基类
 *
 * @param <T>
 */
public class BaseListModel<T> {
    /**
     * Shared envelope; subclasses such as TheCollecTopic fix T to their element type.
     */
    public int isError;//0表示成功  1表示失败
    public String errorMsg;
    public ArrayList<T> data;
}
