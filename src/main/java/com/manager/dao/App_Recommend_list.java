package com.manager.dao;

/**
 * One featured app of App_Bean.recommend_list; no field of it is read.
 */
public class App_Recommend_list {
}
