/*
 * A recommendation item holding its kind, the id it points to and its display text.
 */
package com.manager.beans;

public class RecommendBean {
	public String type;//type,"wiki"表示wiki,"post"表示资讯
	public String object_id;//如果点击推荐搜索时，要用object_id在ArrayList<RecomTagsBean> tags里面找到对应的object_id,再进入
	public String title;//显示内容
}
