/*
 * One topic in the topic list: id, name, description, cover, an int count of today's updates and a
 * single latest post held as a My_Theme_Item_Image_bean.
 */
package com.manager.dao;

/**
 * 
 * [专题]
 * 
 */
public class My_Theme_Item_bean {

	private String id = null;// 专题的ID
	private String name = null;// 专题名字
	private String description = null;// 专题的描述
	private String topic_cover = null;// 专题的封面
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int TodayNum;// 专题今日更新量

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public My_Theme_Item_Image_bean getLatestPost() {
		return latestPost;
	}

	public String getName() {
		return name;
	}

	public int getTodayNum() {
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

	public void setLatestPost(My_Theme_Item_Image_bean latestPost) {
		this.latestPost = latestPost;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTodayNum(int todayNum) {
		TodayNum = todayNum;
	}

	public void setTopic_cover(String topic_cover) {
		this.topic_cover = topic_cover;
	}

	/**
	 * Declared below the accessors but still an ordinary instance field. It holds only one latest
	 * post, unlike the list in My_ThemeSecond_Item_Bean.
	 */
	private My_Theme_Item_Image_bean latestPost = null;// 最新的文章

	@Override
	public String toString() {
		return "My_Theme_Item_bean [id=" + id + ", name=" + name
				+ ", description=" + description + ", topic_cover="
				+ topic_cover + ", TodayNum=" + TodayNum + ", latestPost="
				+ latestPost + "]";
	}
}
