package com.manager.enums;

/**
 * One constant per share destination. The comment above each one names its platform.
 */
public enum ShareType {
	// QQ空间
	QQ_ZONE,
	// 朋友圈
	CIRCLE_OF_FRIENDS,
	// 豆瓣
	DOUBAN,
	// QQ好友
	QQ_FRIEND,
	// 微信好友
	WX_FRIENDS,
	// 新浪微博
	SINA_WEIBO;
}
