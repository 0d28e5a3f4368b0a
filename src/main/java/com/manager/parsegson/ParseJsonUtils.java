package com.manager.parsegson;

import com.google.gson.Gson;

/**
 * Turns a server reply into its bean. Gson maps each JSON key to the field of the same name.
 */
public class ParseJsonUtils {
	private static final Gson gson = new Gson();

	public static <T> T parseByGson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
