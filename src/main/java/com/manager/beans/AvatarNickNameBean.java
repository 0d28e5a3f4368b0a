/*
 * Simple holder for a user's avatar URL, uid, nickname, date-time text and integer identity code,
 * filled by one of two constructors.
 */
package com.manager.beans;

//头像－昵称－时间
public class AvatarNickNameBean {

	public String imageUrl;

	public String uid;

	public String nickName;

	public String dateTime;
	public int user_identity; // 用户身份 0：普通用户，1：牛津分析师 2:自媒体

	public AvatarNickNameBean(String imageUrl, String uid, String nickName,String dateTime,int user_identity) {
		this.imageUrl = imageUrl;
		this.uid = uid;
		this.nickName = nickName;
		this.dateTime = dateTime;
		this.user_identity = user_identity;
	}
	
	/**
	 * Leaves dateTime unset, so it stays null; use the five-argument constructor when a time must
	 * be shown.
	 */
	public AvatarNickNameBean(String imageUrl, String uid, String nickName,int user_identity) {
		this.imageUrl = imageUrl;
		this.uid = uid;
		this.nickName = nickName;
		this.user_identity = user_identity;
	}
}
