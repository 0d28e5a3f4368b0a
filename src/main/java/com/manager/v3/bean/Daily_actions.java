package com.manager.v3.bean;

public class Daily_actions{
	/**
	 * One task row. has_done and action are codes kept as strings, not ints.
	 */
	public String id;
	/**
	 * 去浏览 1 已经完成 2 添加到收藏 3 分享一次 4 添加一篇精华文章评论 已经完成 7 在百科词条添加1个知识点，或者编辑1处你喜欢的词条信息
8 针对自己回答的精华问题,发表1次追问 	
9点赞一次
	 */
	public String action;	
	public String rule_name;
	public String rule_icon;
	/**
	 * has_done 任务的执行情况 0表示未完成 1表示已完成 2周期行为
	 */
	public String has_done;
	/*
	 * "credit2": {
			"gold": 1,
			"credit": 1
		},
	 */
	public String credit2;
}
