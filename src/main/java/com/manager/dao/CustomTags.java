/*
 * Holds one public list of NewTag, null until assigned.
 */
package com.manager.dao;

import com.manager.beans.NewTag;

import java.util.ArrayList;

/**
 * 标签管理和排序
 * 
 * 
 */
public class CustomTags {
	public ArrayList<NewTag> tags;
}
