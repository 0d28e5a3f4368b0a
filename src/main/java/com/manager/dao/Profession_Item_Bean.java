package com.manager.dao;

/**
 * One profession of Profession_Bean.data; no field of it is read.
 */
public class Profession_Item_Bean {
}
