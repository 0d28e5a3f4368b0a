/*
 * Wraps an int flag, an errorMsg string and a list of Article_Bean_item entries, each behind an
 * accessor pair with no checks, so data stays null until setData runs.
 */
package com.manager.dao;

import java.util.List;

/**
 * 我的文章 所要的信息
 *
 *
 */
public class Article_Bean {

    private int isError;
    private String errorMsg;
    private List<Article_Bean_item> data;

    public List<Article_Bean_item> getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * The flag's accessors are named getsError and setsError, not names built from isError, so
     * callers must use these two names.
     */
    public int getsError() {
        return isError;
    }

    public void setData(List<Article_Bean_item> data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setsError(int sError) {
        this.isError = sError;
    }

    @Override
    public String toString() {
        return "Article_Bean [sError=" + isError + ", errorMsg=" + errorMsg
                + ", data=" + data + "]";
    }
}
