package com.manager.dao;

/**
 * One app of the recommended apps list (App_Bean.apps_list); no field of it is read.
 */
public class App_Apps_list {
}
