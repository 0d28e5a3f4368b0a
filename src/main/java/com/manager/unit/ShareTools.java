package com.manager.unit;

import android.content.Context;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.manager.myinterface.ShareViewCompleteListener;

/**
 * Shares a page (title, text, picture, link) to one ShareSDK platform. When the listener is also a
 * PlatformActionListener, it hears the platform's answer.
 */
public class ShareTools {
	private final Context context;
	private final ShareViewCompleteListener listener;

	public ShareTools(Context context, ShareViewCompleteListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Wechat friends or moments: a web page. */
	public void initWX(String platform, String title, String text, String imageUrl, String url) {
		share(platform, title, text, imageUrl, url);
	}

	/** QQ or QZone: a web page with its title link. */
	public void initShare(String platform, String title, String text, String imageUrl, String url) {
		share(platform, title, text, imageUrl, url);
	}

	/** Weibo takes the link in its text. */
	public void initSinaWeiBo(String title, String text, String imageUrl, String url) {
		share(SinaWeibo.NAME, title, title + " " + url, imageUrl, url);
	}

	public void initDouban(String title, String text, String imageUrl, String url) {
		share(Douban.NAME, title, text, imageUrl, url);
	}

	private void share(String name, String title, String text, String imageUrl, String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setTitleUrl(url);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		Platform platform = ShareSDK.getPlatform(context, name);
		if (listener instanceof PlatformActionListener) {
			platform.setPlatformActionListener((PlatformActionListener) listener);
		}
		platform.share(sp);
	}
}
