/*
 * A topic's detail page: its id, name, description, today's view count, cover image and status
 * code, plus one page of its latest posts with current and total page numbers.
 */
package com.manager.dao;

import java.util.List;

public class My_ThemeSecond_Item_Bean {

	/**
	 * Public page numbers, unlike the private topic fields; they and stm_code are left out of
	 * toString.
	 */
	public int cur_page;//当前页
	public int total_page;//总页数
	private String id;// 专题ID
	private String name;// 专题名字
	private String description;// 专题描述
	/**
	 * Named with a capital T; its accessors are getTodayNum and setTodayNum.
	 */
	private String TodayNum;// 今日浏览量
	private String topic_cover;// 专题头部图
	/**
	 * Entries are Main_Model_List, so they can be parcelled and compare equal by ID.
	 */
	private List<Main_Model_List> latestPost;// 最新文章
    public String stm_code;//专题状态
	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public List<Main_Model_List> getLatestPost() {
		return latestPost;
	}

	public String getName() {
		return name;
	}

	public String getTodayNum() {
		return TodayNum;
	}

	public String getTopic_cover() {
		return topic_cover;
	}

	

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLatestPost(List<Main_Model_List> latestPost) {
		this.latestPost = latestPost;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTodayNum(String todayNum) {
		TodayNum = todayNum;
	}

	public void setTopic_cover(String topic_cover) {
		this.topic_cover = topic_cover;
	}

	@Override
	public String toString() {
		return "My_ThemeSecond_Item_Bean [id=" + id + ", name=" + name
				+ ", description=" + description + ", TodayNum=" + TodayNum
				+ ", topic_cover=" + topic_cover + ", latestPost="
				+ latestPost + "]";
	}

}
