package com.manager.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text helpers: pages of a list, amounts for display, e-mail check.
 */
public class StringUtils {
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

	/**
	 * Pages of 20 items for count items: 45 gives 3, 40 gives 2, 0 gives 0.
	 */
	public static int calcTotalPage(int count) {
		return (count + 19) / 20;
	}

	/**
	 * An amount for display: from 10000 on in 万 with one decimal (12345 gives "1.2万").
	 */
	public static String formatStr(String number) {
		try {
			long n = Long.parseLong(number);
			return n < 10000 ? number : n / 1000 / 10f + "万";
		} catch (NumberFormatException e) {
			return number;
		}
	}

	public static boolean isEmail(String text) {
		return !TextUtils.isEmpty(text) && EMAIL.matcher(text).matches();
	}
}
