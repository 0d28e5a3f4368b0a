package com.manager.utils;

import android.content.Context;
import android.content.Intent;

import com.lantania.activity.WebViewActivity;
import com.manager.beans.Ad;
import com.manager.dao.NewAnswerBean;
import com.manager.unit.Main_Return;
import com.manager.v3.activitys.LookHisProfileActivity;
import com.manager.v3.activitys.NewAnswerActivity;

/**
 * Opens the screens that many places lead to.
 */
public class IntentUtils {

	/**
	 * Opens what an ad points at: a "page" ad shows its ad_url in the web page screen; a "post",
	 * "wiki" or "ask" ad opens that item as a banner item of its type opens (Main_Return). The
	 * context may be the application's, so the screen starts in a new task where needed.
	 */
	public static void toAdIntent(Context context, Ad ad) {
		Intent intent = new Intent();
		if ("page".equals(ad.content_type)) {
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("text", ad.ad_title);
			intent.putExtra("url", ad.ad_url);
		} else if ("post".equals(ad.content_type) || "wiki".equals(ad.content_type) || "ask".equals(ad.content_type)) {
			intent.setClass(context, Main_Return.getClass(ad.content_type));
			intent.putExtra("wiki".equals(ad.content_type) ? "words_name" : "post_id", ad.ad_url);
		} else {
			return;
		}
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens the box that writes a comment, a reply to a comment or a reply to an answer (bean).
	 * From an activity, the box's RESULT_OK comes back under request code 101.
	 */
	public static void toNewAnswerActivity(Context context, NewAnswerBean bean) {
		Intent intent = new Intent(context, NewAnswerActivity.class);
		intent.putExtra("data", bean);
		if (context instanceof android.app.Activity) {
			((android.app.Activity) context).startActivityForResult(intent, 101);
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the profile of the user uid (one's own too).
	 */
	public static void toLookProfile(Context context, String uid) {
		Intent intent = new Intent(context, LookHisProfileActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}
}
