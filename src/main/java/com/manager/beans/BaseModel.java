/*
 * Generic wrapper pairing an error flag and error message with one payload of type T.
 */
package com.manager.beans;

/**
 * 自定义的普通解析JavaBean
 *
 * @param <T>
 */
public class BaseModel<T> {

    public int isError;
    public String errorMsg;
    public T data;

}
