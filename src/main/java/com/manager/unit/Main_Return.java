package com.manager.unit;

import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.manager.v3.activitys.SpecialTopicActivity;

/**
 * A banner item: what it shows (title, thumbnail) and what it opens (type, object_id; for an ad
 * the target's kind is content_type).
 */
public class Main_Return {
	public String title;
	public String thumbnail;
	public String object_id;
	public String type;
	public String content_type;

	/**
	 * The screen that shows an item of this type: a wiki entry ("wiki", "words"), a question
	 * ("ask", "question"), a special topic ("special") or a post.
	 */
	public static Class<?> getClass(String type) {
		if ("wiki".equals(type) || "words".equals(type)) {
			return Encyclopedia_Item_Activity.class;
		}
		if ("ask".equals(type) || "question".equals(type)) {
			return QuestionDetailActivity.class;
		}
		if ("special".equals(type)) {
			return SpecialTopicActivity.class;
		}
		return ReadDetialPageActivity.class;
	}
}
