/*
 * One page of Subscription entries, with current page, total pages and an stm_code string.
 */
package com.manager.beans;

import com.manager.beans.ask.bean.Subscription;

import java.util.ArrayList;

public class Custom {// custom:定制,现在的第一页
    public int cur_page;
    public int total_page;
    public String stm_code;
    public ArrayList<Subscription> customs;
}
