package com.manager.utils;

import android.text.Html;
import android.text.TextUtils;

/**
 * Turns the server's HTML (answers, post bodies) into plain text.
 */
public class HtmlConverter {

	public static String htmlToText(String html) {
		if (TextUtils.isEmpty(html)) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}
}
