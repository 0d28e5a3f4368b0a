/*
 * Describes one theme: id, name, description, a count string and the list of its latest posts as
 * Theme_Model_Model items. setLatestPost stores the list reference and getLatestPost returns that
 * same list, so changes made by any holder show up everywhere.
 */
package com.manager.dao;

import java.util.List;

public class Theme_Model {
	/**id*/
	private String id ;
	
	/**name:名称*/
	private String name;
	
	/**description:简介*/
	private String description;
	
	/**TodayNum总数*/
	private String TodayNum;

	/**latestPost:文章列表*/
	private List<Theme_Model_Model> latestPost;
	
	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public List<Theme_Model_Model> getLatestPost() {
		return latestPost;
	}

	public String getName() {
		return name;
	}

	public String getTodayNum() {
		return TodayNum;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLatestPost(List<Theme_Model_Model> latestPost) {
		this.latestPost = latestPost;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The parameter todayNum differs in case from the field TodayNum, so the unqualified
	 * assignment targets the field.
	 */
	public void setTodayNum(String todayNum) {
		TodayNum = todayNum;
	}

	@Override
	public String toString() {
		return "Theme_Model [id=" + id + ", name=" + name + ", description="
				+ description + ", TodayNum=" + TodayNum + ", latestPost="
				+ latestPost + "]";
	}

	
	
}
