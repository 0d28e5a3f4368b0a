package com.manager.unit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.manager.dao.Main_This_Month_Model;
import com.manager.dao.Main_This_Week_Model;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the posts of a ranking reply (weektop, monthtop, alltop: data.post_list) into the beans of
 * the older ranking lists. A reply without data (a refusal) gives null.
 */
public class WeekGetjson {

	public static List<Main_This_Week_Model> get_week(String json) {
		return postList(json, new TypeToken<List<Main_This_Week_Model>>() {
		}.getType());
	}

	public static List<Main_This_Month_Model> get_month(String json) {
		return postList(json, new TypeToken<List<Main_This_Month_Model>>() {
		}.getType());
	}

	private static <T> List<T> postList(String json, Type type) {
		JsonElement data = new JsonParser().parse(json).getAsJsonObject().get("data");
		if (data == null || !data.isJsonObject()) {
			return null;
		}
		return new Gson().fromJson(data.getAsJsonObject().get("post_list"), type);
	}
}
