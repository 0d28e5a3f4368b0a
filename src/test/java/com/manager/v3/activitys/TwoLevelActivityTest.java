/*
 * Robolectric tests of the second-level tag picker for tag 2. picker starts the server and opens
 * it with tag_id, p and tagCount, then waits until the list shows its two group rows. tag finds a
 * CheckedTextView by group row and position, so (0,0) is 面试, (0,1) is 简历 and (1,0) is 时间管理. Picks
 * are checked on the views, submitted with sure_text, and checked again in a new picker that loads
 * from the server. Users 4 and 5 keep the two tests' picks apart.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manager.TestSupport;
import com.manager.dao.Login_Item_Bean;
import com.manager.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second-level tag picker, started with a tag's extras, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoLevelActivityTest {

	/** The picker of tag 2 (职场: 求职 with 面试 and 简历, 成长 with 时间管理 and 职业规划). */
	private static TwoLevelActivity picker(int tagCount) {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoLevelActivity.class);
		intent.putExtra("tag_id", "2").putExtra("p", 0).putExtra("tagCount", tagCount);
		TwoLevelActivity picker = TestSupport.open(intent);
		// The two children are the group rows 求职 and 成长.
		TestSupport.waitFor("the tags", () -> ((ListView) picker.findViewById(R.id.tag_list)).getChildCount() == 2, 15000);
		return picker;
	}

	/** The tag at index of the group in row. */
	private static CheckedTextView tag(TwoLevelActivity picker, int row, int index) {
		ViewGroup group = (ViewGroup) ((ListView) picker.findViewById(R.id.tag_list)).getChildAt(row);
		return (CheckedTextView) ((ViewGroup) group.findViewById(R.id.tags)).getChildAt(index);
	}

	@Test
	public void listsTheTagsUnderATagAndSubmitsThePicked() {
		Login_Item_Bean user = new Login_Item_Bean();
		user.ID = "4";
		AccountUtils.writeAccount(user, RuntimeEnvironment.getApplication());
		TwoLevelActivity picker = picker(0);
		assertEquals("职场", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("求职\n面试\n简历\n成长\n时间管理\n职业规划\n", TestSupport.texts(picker.findViewById(R.id.tag_list)));
		tag(picker, 0, 0).performClick();
		// The short idle after each click lets the check state update before the next step.
		TestSupport.idle(50);
		tag(picker, 1, 0).performClick();
		TestSupport.idle(50);
		assertTrue(tag(picker, 0, 0).isChecked() && tag(picker, 1, 0).isChecked() && !tag(picker, 0, 1).isChecked());
		picker.findViewById(R.id.sure_text).performClick();
		TestSupport.waitFor("the submit", picker::isFinishing, 15000);
		// A submit finishes with USER_NEW_TAG_REQUESTCODE as its result code.
		assertEquals(TwoLevelActivity.USER_NEW_TAG_REQUESTCODE, shadowOf(picker).getResultCode());

		// the server keeps them: a new picker shows them picked, and dropping one is kept too
		TwoLevelActivity again = picker(0);
		assertTrue(tag(again, 0, 0).isChecked() && tag(again, 1, 0).isChecked() && !tag(again, 1, 1).isChecked());
		tag(again, 0, 0).performClick();
		TestSupport.idle(50);
		again.findViewById(R.id.sure_text).performClick();
		TestSupport.waitFor("the submit", again::isFinishing, 15000);
		TwoLevelActivity third = picker(0);
		assertFalse(tag(third, 0, 0).isChecked());
		assertTrue(tag(third, 1, 0).isChecked());
	}

	@Test
	public void aPickPastTheLimitIsRefusedADropMakesRoomAndBackGivesItsOwnResult() {
		Login_Item_Bean user = new Login_Item_Bean();
		user.ID = "5";
		AccountUtils.writeAccount(user, RuntimeEnvironment.getApplication());
		// tagCount is 49, so picking 面试 makes 50 and a further pick of 简历 would make 51, which is
		// refused with the toast.
		TwoLevelActivity picker = picker(49);
		tag(picker, 0, 0).performClick();
		TestSupport.idle(50);
		tag(picker, 0, 1).performClick();
		TestSupport.idle(50);
		assertEquals("最多只能订阅 50 个标签", ShadowToast.getTextOfLatestToast());
		assertTrue(tag(picker, 0, 0).isChecked());
		assertFalse(tag(picker, 0, 1).isChecked());
		// dropping one makes room again
		tag(picker, 0, 0).performClick();
		// Dropping 面试 brings the count back to 49, so 简历 can be picked.
		TestSupport.idle(50);
		tag(picker, 0, 1).performClick();
		TestSupport.idle(50);
		assertTrue(tag(picker, 0, 1).isChecked());
		// and that pick is the one submitted
		picker.findViewById(R.id.sure_text).performClick();
		TestSupport.waitFor("the submit", picker::isFinishing, 15000);
		TwoLevelActivity again = picker(49);
		assertTrue(tag(again, 0, 1).isChecked() && !tag(again, 0, 0).isChecked());

		// onKeyDown returns true for back, finishes the picker, and sets
		// USER_NEW_TAG_REQUESTCODE_POST rather than the submit's code.
		assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(again.isFinishing());
		assertEquals(TwoLevelActivity.USER_NEW_TAG_REQUESTCODE_POST, shadowOf(again).getResultCode());
	}

	@Test
	public void anUnknownTagClosesOnSubmitAndAFailedSubmitCanBeSentAgain() {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoLevelActivity.class);
		// Tag 99 gets no p or tagCount, and after the 1.5-second idle its submit finishes the
		// picker without anything to send.
		TwoLevelActivity unknown = TestSupport.open(intent.putExtra("tag_id", "99"));
		TestSupport.idle(1500);
		unknown.findViewById(R.id.sure_text).performClick();
		assertTrue(unknown.isFinishing());

		TwoLevelActivity picker = picker(0);
		tag(picker, 0, 0).performClick();
		// The server is made unreachable only after the pick, so the failure comes from the submit
		// itself.
		TestSupport.unreachableServer();
		picker.findViewById(R.id.sure_text).performClick();
		TestSupport.waitToast("提交失败");
		TestSupport.server();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After the failure the progress dialog is closed and the button stays clickable, so the
		// same picks can be sent again.
		assertTrue(picker.findViewById(R.id.sure_text).isClickable());
	}
}
