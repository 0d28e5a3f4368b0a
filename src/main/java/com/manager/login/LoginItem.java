package com.manager.login;

/**
 * One third-party login of the login page: its icon, its label and the type that LoginAdapter
 * dispatches on ("douban", "Flyme", "weibo", "qq", "xiaomi", "weixin").
 */
public class LoginItem {
	public int resId;
	public String name;
	public String type;

	public LoginItem(int resId, String name, String type) {
		this.resId = resId;
		this.name = name;
		this.type = type;
	}
}
