/*
 * Drives the mine tab of BottomActivity and the account screens it opens: password and third-party
 * login, editing nickname, signature, email, occupation and expert entries, changing the avatar
 * and the password, asking for a reset link, feedback, and the level and daily-task pages.
 * minePage builds the main activity and switches to the tab, keeping its controller so logIn and
 * the tests can pause and resume it, which makes the page reload the account. tap clicks a view
 * and opens the activity that click started, so most steps chain tap, type and save; format checks
 * show their toast at once, while server answers are waited for.
 */
package com.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lantania.R;
import com.manager.beans.ask.bean.ExpertInfo;
import com.manager.dao.Login_Item_Bean;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.v3.activitys.ChangeUserIconActivity;
import com.manager.v3.activitys.LevelNickNameActivity;
import com.manager.v3.activitys.ModifyExportInfoActivity;
import com.manager.v3.activitys.PasswordActivity;
import com.manager.v3.activitys.TodayCreditActivity;
import com.manager.v3.activitys.TodayCreditDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import static com.manager.TestSupport.text;
import static com.manager.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "mine" page of the main tabs and the own-account screens it opens, against the server
 * stand-in (one per JVM: each test changes a user of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
	/**
	 * Kept so tests can pause and resume the main activity, which makes the mine page reload the
	 * account from the server.
	 */
	private ActivityController<BottomActivity> controller;

	private BottomActivity minePage() {
		TestSupport.server();
		controller = Robolectric.buildActivity(BottomActivity.class).setup();
		// The main activity starts on another tab; the tab click switches to the mine page.
		controller.get().findViewById(R.id.tab_mine).performClick();
		return controller.get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void waitFinish(Activity activity) {
		TestSupport.waitFor(activity.getClass().getSimpleName() + " to close", activity::isFinishing, 15000);
	}

	/** The screen that a tap on the view id of from opens. */
	private static <T extends Activity> T tap(Activity from, int id) {
		from.findViewById(id).performClick();
		// T is fixed by the caller's assignment, so a screen of another type fails there with a
		// ClassCastException.
		return TestSupport.open(TestSupport.nextStarted(from));
	}

	/** Logs in through the login page that the mine page opens, and comes back to it. */
	private BottomActivity logIn(String name, String password) {
		BottomActivity mine = minePage();
		// Signed out, the header opens the login page.
		Login_Page login = tap(mine, R.id.ll_mine_header);
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		waitFinish(login);
		// Resuming the mine page after the login closes makes it show the new account.
		controller.pause().resume();
		// lets the page's refresh from the server land before the account is edited
		TestSupport.idle(1000);
		return mine;
	}

	private static void save(Activity editor) {
		// Every editor in these tests uses the tv_all_read view as its submit button.
		editor.findViewById(R.id.tv_all_read).performClick();
	}

	@Test
	public void logsInWithNameAndPasswordRefusesAWrongOneAndLogsOut() {
		BottomActivity mine = minePage();
		// Signed out, the account section of the mine page is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.ll_mine_account).getVisibility());
		Login_Page login = tap(mine, R.id.ll_mine_header);
		type(login, R.id.et_username, "alice");
		type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		waitToast("密码错误");
		// A wrong password keeps the login page open and stores no account.
		assertFalse(login.isFinishing());
		assertNull(AccountUtils.getAccount(login));

		type(login, R.id.et_password, "alice123");
		login.findViewById(R.id.btn_login).performClick();
		waitFinish(login);
		// A successful login finishes the login page with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		controller.pause().resume();
		assertEquals("1", AccountUtils.getUserId(mine));
		assertEquals(AccountUtils.getAccount(mine).display_name, text(mine, R.id.tv_mine_name));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_mine_account).getVisibility());

		mine.findViewById(R.id.tv_mine_logout).performClick();
		// Logging out clears the account at once, without a reload, and hides the account section
		// again.
		assertFalse(AccountUtils.isLogin(mine));
		assertEquals("登录", text(mine, R.id.tv_mine_name));
		assertEquals(View.GONE, mine.findViewById(R.id.ll_mine_account).getVisibility());
	}

	@Test
	public void logsInThroughAThirdPartyPlatform() {
		BottomActivity mine = minePage();
		Login_Page login = tap(mine, R.id.ll_mine_header);
		AbsListView platforms = (AbsListView) login.findViewById(R.id.gv_login);
		// The first platform in the grid signs in without a password; the stored account has the
		// platform's user name and a login that starts with its prefix.
		platforms.performItemClick(null, 0, 0);
		waitFinish(login);
		Login_Item_Bean account = AccountUtils.getAccount(login);
		assertEquals("QQ user", account.display_name);
		assertTrue(account.user_login.startsWith("QQ_"));
		controller.pause().resume();
		assertEquals("QQ user", text(mine, R.id.tv_mine_name));
	}

	@Test
	public void editsNicknameSignatureEmailAndOccupation() {
		BottomActivity mine = logIn("bob", "bob12345");
		ModifyExportInfoActivity nickname = tap(mine, R.id.tv_mine_nickname);
		type(nickname, R.id.et_info, "B");
		save(nickname);
		// A one-character name fails the 2 to 16 length check locally, so its toast is there
		// without waiting on the server.
		assertEquals("昵称长度不对(2~16)", ShadowToast.getTextOfLatestToast());
		type(nickname, R.id.et_info, "鲍勃");
		save(nickname);
		waitFinish(nickname);
		// Reopening the editor shows the saved name, so the change reached the stored account.
		assertEquals("鲍勃", text(tap(mine, R.id.tv_mine_nickname), R.id.et_info));

		ModifyExportInfoActivity signature = tap(mine, R.id.tv_mine_signature);
		type(signature, R.id.et_info, "只看数据");
		save(signature);
		waitFinish(signature);
		assertEquals("只看数据", text(tap(mine, R.id.tv_mine_signature), R.id.et_info));

		ModifyExportInfoActivity other = tap(mine, R.id.tv_mine_other);
		type(other, R.id.et_info, "bob-at-example");
		save(other);
		// The email format check is also local, so an address without "@" is refused at once.
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		type(other, R.id.et_info, "bob@new.example");
		save(other);
		waitFinish(other);
		other = tap(mine, R.id.tv_mine_other);
		assertEquals("bob@new.example", text(other, R.id.et_info));

		// The occupation chooser opens from the email editor, and its first entry is the one saved
		// below.
		OccupationChooseActivity occupations = tap(other, R.id.rl_occupation);
		AbsListView list = (AbsListView) occupations.findViewById(R.id.occupation_listview);
		TestSupport.waitFor("the occupations", () -> list.getAdapter().getCount() > 0, 15000);
		list.performItemClick(null, 0, 0);
		// a failed submit leaves "完成" to send again
		View done = occupations.findViewById(R.id.tv_all_read);
		TestSupport.unreachableServer();
		save(occupations);
		// After the failed send, the done button becomes clickable again.
		TestSupport.waitFor("完成 again", done::isClickable, 15000);
		TestSupport.server();
		save(occupations);
		waitToast("提交成功");
		// Reopening the editor shows the chosen occupation.
		assertEquals("学生", text(tap(mine, R.id.tv_mine_other), R.id.tv_occupation));
		// the server has them too: the mine page's refresh brings them back
		controller.pause().resume();
		// Gives the mine page's reload from the server time to land before the stored account is
		// read.
		TestSupport.idle(1500);
		Login_Item_Bean account = AccountUtils.getAccount(mine);
		assertEquals("鲍勃", account.display_name);
		assertEquals("bob@new.example", account.user_email);
		assertEquals("学生", account.occupation);
	}

	@Test
	public void editsAnExpertInfoEntry() {
		BottomActivity mine = logIn("carol", "carol123");
		ModifyExportInfoActivity expert = tap(mine, R.id.tv_mine_expert);
		AbsListView entries = (AbsListView) expert.findViewById(R.id.listview);
		// true_name and auth_info can't be edited; company can
		entries.performItemClick(null, 0, 0);
		// No started intent means the first entry opened no editor.
		assertNull(TestSupport.nextStarted(expert));
		// Position 2 is the company entry, which does open an editor filled with the current
		// value.
		entries.performItemClick(null, 2, 2);
		ModifyExportInfoActivity company = TestSupport.open(TestSupport.nextStarted(expert));
		assertEquals("示例咨询有限公司", text(company, R.id.et_info));
		type(company, R.id.et_info, "新咨询公司");
		save(company);
		waitFinish(company);

		controller.pause().resume();
		// The reload brings the changed company back into the stored account's expert_info.
		TestSupport.waitFor("the account anew", () -> AccountUtils.getAccount(mine).expert_info.get(2).info.equals("新咨询公司"), 15000);
		expert = tap(mine, R.id.tv_mine_expert);
		ListAdapter reopened = ((AbsListView) expert.findViewById(R.id.listview)).getAdapter();
		// A newly opened expert screen lists the new company too.
		assertEquals("新咨询公司", ((ExpertInfo) reopened.getItem(2)).info);
	}

	@Test
	public void changesTheAvatarFromAPickedPicture() throws Exception {
		BottomActivity mine = logIn("erin", "erin1234");
		String before = AccountUtils.getAccount(mine).share_avatar;
		// the phone's gallery answers the pick
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "Gallery";
		// Registers a gallery activity for ACTION_PICK on the images URI, so the pick intent
		// resolves under Robolectric's package manager.
		shadowOf(mine.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
		mine.findViewById(R.id.tv_mine_avatar).performClick();
		// The avatar click starts the pick for a result, and the test answers it as the gallery
		// would.
		Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(mine.getCacheDir(), "picked.png");
		// A drawable from the app's resources is copied into the cache to serve as the picked
		// picture.
		Files.copy(Paths.get("src/main/res/drawable/icon_un_login_big_avatar.png"), picture.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// The picked file's path is handed on to ChangeUserIconActivity for cropping.
		Intent crop = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(ChangeUserIconActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(picture.getPath(), crop.getStringExtra("path"));
		ChangeUserIconActivity clip = TestSupport.open(crop);
		// Gives the crop screen time before its save is pressed.
		TestSupport.idle(200);
		save(clip);
		waitFinish(clip);
		assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
		String after = AccountUtils.getAccount(mine).share_avatar;
		assertNotEquals(before, after);
		// The stored account now holds a new avatar URL from the server for this user.
		assertTrue(after.contains("/img/avatar_u5_"));
		// Feeds the crop result back to the mine page as the system does when the crop screen
		// returns.
		shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, null);
		// the server serves the new avatar and gives it in the profile
		controller.pause().resume();
		TestSupport.idle(1500);
		// After the reload the server's profile carries the same new avatar.
		assertEquals(after, AccountUtils.getAccount(mine).share_avatar);
	}

	@Test
	public void changesThePasswordAndAsksForAResetLink() {
		BottomActivity mine = logIn("dave", "dave1234");
		PasswordActivity modify = tap(mine, R.id.tv_mine_password);
		type(modify, R.id.et0, "dave1234");
		type(modify, R.id.et1, "abc");
		type(modify, R.id.et2, "abc");
		save(modify);
		// A three-letter new password fails the local format check.
		assertEquals("内容格式不正确", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.et1, "dave5678");
		type(modify, R.id.et2, "dave5679");
		save(modify);
		// New passwords that differ by one character are refused locally before any request.
		assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.et2, "dave5678");
		// a wrong old password is refused, and the button takes the right one
		type(modify, R.id.et0, "dave0000");
		save(modify);
		waitToast("密码修改失败");
		// After the refusal the screen stays open and its button can be pressed again.
		assertTrue(!modify.isFinishing() && modify.findViewById(R.id.tv_all_read).isClickable());
		type(modify, R.id.et0, "dave1234");
		save(modify);
		waitToast("密码修改成功");
		mine.findViewById(R.id.tv_mine_logout).performClick();
		// Logging in again with the new password shows that the change reached the server; dave's
		// id is "4".
		mine = logIn("dave", "dave5678");
		assertEquals("4", AccountUtils.getUserId(mine));

		mine.findViewById(R.id.tv_mine_logout).performClick();
		Login_Page login = tap(mine, R.id.ll_mine_header);
		// The forgotten-password link on the login page opens the same PasswordActivity titled for
		// a reset.
		PasswordActivity forget = tap(login, R.id.tv_forget);
		assertEquals("找回密码", text(forget, R.id.tv_title_));
		type(forget, R.id.et0, "bob");
		save(forget);
		// "bob" is not an email address, so it is refused locally.
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.et0, "nobody@example.com");
		save(forget);
		// An address that belongs to no account fails on the server.
		waitToast("失败");
		assertTrue(!forget.isFinishing() && forget.findViewById(R.id.tv_all_read).isClickable());
		// a reply that is no JSON fails too
		System.setProperty("api.server", TestSupport.server() + "/page/x");
		// Clears earlier toasts so that waitToast can only match the failure from this send.
		ShadowToast.reset();
		save(forget);
		waitToast("失败");
		// Calling server() again before the next send gives the app the plain server address back.
		TestSupport.server();
		assertTrue(!forget.isFinishing() && forget.findViewById(R.id.tv_all_read).isClickable());
		type(forget, R.id.et0, "dave@example.com");
		save(forget);
		// An address that belongs to an account gets the link-sent toast.
		waitToast("链接已发至你邮箱");
	}

	@Test
	public void sendsFeedbackButNotAnEmptyOne() {
		BottomActivity mine = logIn("bob", "bob12345");
		Activity feedback = tap(mine, R.id.tv_mine_feedback);
		save(feedback);
		// With both fields empty, the content check refuses the send at once.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feed_et1, "希望能夜间模式");
		type(feedback, R.id.feed_et2, "bob@example.com");
		save(feedback);
		waitToast("意见发送成功，谢谢!");
		// A successful send closes the feedback screen.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void showsTheLevelRingTheDailyTasksAndATasksRules() throws Exception {
		BottomActivity mine = logIn("alice", "alice123");
		LevelNickNameActivity level = tap(mine, R.id.tv_mine_level);
		AbsListView groups = (AbsListView) level.findViewById(R.id.listview);
		TestSupport.waitFor("the levels", () -> groups.getAdapter().getCount() > 0, 15000);
		// The credit text shows credit over ceiling once loaded, so a "/" marks it as filled.
		TestSupport.waitFor("the credit", () -> text(level, R.id.tv_rating_expierence).contains("/"), 15000);
		// the values of alice's account as the server holds it: credit, her level's ceiling, today's credit
		HashMap<String, String> params = HttpUtils.baseUrl("user_credit_level");
		params.put("uid", "1");
		JSONObject account = new JSONObject(HttpUtils.request(HttpUtils.url(HttpUtils.HOST, params), null, null, 5000)).getJSONObject("data");
		assertEquals(account.getInt("credit") + "/" + account.getInt("high_credit"), text(level, R.id.tv_rating_expierence));
		assertEquals("+" + account.getString("today_credit"), text(level, R.id.tv_today_credit));

		TodayCreditActivity tasks = tap(level, R.id.rl_today);
		AbsListView daily = (AbsListView) tasks.findViewById(R.id.today_listview);
		TestSupport.waitFor("the daily tasks", () -> daily.getAdapter() != null && daily.getAdapter().getCount() > 0, 15000);
		// The tag reads as done-count over total in brackets, with any numbers.
		assertTrue(text(tasks, R.id.tv_today_tag).matches("\\(已完成\\d+/\\d+\\)"));
		View login = daily.getAdapter().getView(0, null, daily);
		// The first line of the first task row's text is the task name, and the first task is the
		// daily login.
		String first = TestSupport.texts(login).split("\n")[0];
		assertEquals("每日登录", first);
		// the login task is done with this login: its credit shows once signed
		assertEquals("+2", ((TextView) login.findViewById(R.id.tv_credit)).getText().toString());
		// Clicking the task opens its rules screen, whose title must be the same task name.
		daily.performItemClick(null, 0, 0);
		TodayCreditDetailActivity rules = TestSupport.open(TestSupport.nextStarted(tasks));
		TestSupport.waitFor("the task", () -> rules.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE, 15000);
		assertEquals(first, text(rules, R.id.tv_title));
		// The rules screen shows one of the two completion states.
		assertTrue(text(rules, R.id.tv_complete).matches("已完成|未完成"));
	}
}
