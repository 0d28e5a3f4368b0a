/*
 * Question category with id, name, an integer expand state and its list of subcategories.
 */
package com.manager.beans.ask.bean;

import java.util.ArrayList;

// 提问页问题分类
public class AskCategory {
	public String id;
	public String cate;
	public int type;// 0表示展开,1表示收起
	public ArrayList<AskCategory_subcates> sub_cates;
}
