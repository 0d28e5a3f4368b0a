/*
 * Subscription response: the fields of BaseBean plus one Custom page as data.
 */
package com.manager.beans.ask.bean;

import com.manager.beans.Custom;
import com.manager.v3.bean.BaseBean;

/**
 * 所有订阅的javabean
 */
public class TheSubscription extends BaseBean{
    public Custom data;
}
