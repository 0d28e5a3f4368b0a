package com.manager.beans;

/**
 * 收藏的专题的列表
 */
public class TheCollecTopic extends BaseListModel<Topic> {

}
