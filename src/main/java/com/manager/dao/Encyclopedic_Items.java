/*
 * Pairs a flag and an errorMsg string with one Encyclopedia_Items_Bean payload; toString nests
 * that payload's output.
 */
package com.manager.dao;

/**
 * 百科数据
 *
 */
public class Encyclopedic_Items {
    /**
     * Unlike the int flags in the sibling beans, isError here is a String, so comparisons need
     * string equality rather than ==.
     */
    private String isError;
    private String errorMsg;
    private Encyclopedia_Items_Bean data;

    public Encyclopedia_Items_Bean getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getIsError() {
        return isError;
    }

    public void setData(Encyclopedia_Items_Bean data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIsError(String isError) {
        this.isError = isError;
    }

    @Override
    public String toString() {
        return "Encyclopedic_Items [isError=" + isError + ", errorMsg="
                + errorMsg + ", data=" + data + "]";
    }
}
