/*
 * A Robolectric test fetches the tags for uid 1 from the server, parses them with ParseJsonUtils
 * and passes the categories and the user's tags to the picker as its extras. It then checks the
 * title, the four category names in grid order and the mark on each cell.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.R;
import com.manager.TestSupport;
import com.manager.beans.TheNewTag;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category picker, started with the server's categories and a user's tags as its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCategoryActivityTest {

	@Test
	public void showsTheCategoriesAndMarksTheUsersTags() throws Exception {
		TestSupport.server();
		TheNewTag tags = ParseJsonUtils.parseByGson(HttpUtils.request(HttpUtils.getUrl(HttpUtils.baseUrl("tags")) + "&uid=1",
				null, null, 5000), TheNewTag.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionCategoryActivity.class);
		// The picker reads both lists from these two extras, so it makes no request of its own for
		// them.
		intent.putParcelableArrayListExtra("categorys", tags.data.tags).putParcelableArrayListExtra("user_tags", tags.data.user_tags);
		SubscriptionCategoryActivity picker = TestSupport.open(intent);
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		// The grid needs a short idle before getChildAt returns its cells.
		TestSupport.idle(100);
		assertEquals("分类选择", ((TextView) picker.findViewById(R.id.tv_title_)).getText().toString());
		assertEquals("推荐\n职场\n技术\n管理\n", TestSupport.texts(grid));
		// Marks follow grid order: 推荐 is unmodify, 职场 (one of the user's tags) is selected, and 技术
		// and 管理 are unselected.
		int[] marks = {R.drawable.unmodify, R.drawable.selected, R.drawable.unselected, R.drawable.unselected};
		for (int i = 0; i < marks.length; i++) {
			ImageView mark = (ImageView) grid.getChildAt(i).findViewById(R.id.checked);
			// The mark is compared by the resource its drawable was made from.
			assertEquals(marks[i], shadowOf(mark.getDrawable()).getCreatedFromResId());
		}
	}
}
