/*
 * Robolectric tests that open SettingActivity and drive its rows by clicks. They check what the
 * rows store in PreferenceUtil, what the screen shows, which screens start, and which toasts and
 * dialogs appear. The helpers build the activity, read texts and the switch icon, and get the next
 * started intent from TestSupport. The cache test also runs a CommendFragment in a bare
 * FragmentActivity against TestSupport's server, to show that the feed loses its stored pages.
 * Each test's steps depend on the state left by the steps before them.
 */
package com.lantania.activity.mine;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.activity.WebViewActivity;
import com.lantania.dialog.MSFontDialog;
import com.lantania.main.fragment.CommendFragment;
import com.manage.mine.FeedBack_Acitivity;
import com.manager.Login_Page;
import com.manager.TestSupport;
import com.manager.dao.Login_Item_Bean;
import com.manager.unit.PreferenceUtil;
import com.manager.utils.AccountUtils;
import com.manager.utils.SkinBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lantania settings screen, started directly (nothing in the app routes to it).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** The recommended feed, opened. */
	private static CommendFragment feed() {
		CommendFragment feed = CommendFragment.newInstance();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commit();
		// Makes the commit take effect at once, so the fragment's view exists when posts reads it.
		host.getSupportFragmentManager().executePendingTransactions();
		return feed;
	}

	private static int posts(CommendFragment feed) {
		// The ListView wraps its adapter for headers and footers, so the wrapped adapter gives the
		// post count alone.
		return ((HeaderViewListAdapter) ((ListView) feed.getView().findViewById(R.id.listView)).getAdapter()).getWrappedAdapter().getCount();
	}

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static String text(SettingActivity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	private static int switchIcon(SettingActivity settings) {
		return shadowOf(((ImageView) settings.findViewById(R.id.WIFI_iamge)).getDrawable()).getCreatedFromResId();
	}

	private static Intent tap(SettingActivity settings, int id) {
		settings.findViewById(id).performClick();
		// Returns the intent that TestSupport reports as started next from the activity.
		return TestSupport.nextStarted(settings);
	}

	@Test
	public void wifiOnlyImagesTogglesAndIsKept() {
		SettingActivity settings = open();
		// The switch starts off; one click stores true and swaps the icon, and a newly opened
		// screen reads the stored value.
		assertEquals(R.mipmap.icon_switch_close, switchIcon(settings));
		settings.findViewById(R.id.WIFI_iamge).performClick();
		assertTrue(PreferenceUtil.getInstance().isWIFI_IMAGE());
		assertEquals(R.mipmap.icon_switch_open, switchIcon(settings));
		assertEquals(R.mipmap.icon_switch_open, switchIcon(open()));
		settings.findViewById(R.id.WIFI_iamge).performClick();
		assertFalse(PreferenceUtil.getInstance().isWIFI_IMAGE());
		assertEquals(R.mipmap.icon_switch_close, switchIcon(settings));
	}

	@Test
	public void clearingTheCacheDeletesTheFolderWithTheFeedsPagesAndSaysSo() throws IOException {
		// Writes a 1536 KB file into the image folder: 1536 / 1024 = 1.5, shown as "1.5 MB".
		File folder = new File(Environment.getExternalStorageDirectory(), "lantania/images");
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, "a.png"));
		out.write(new byte[1536 * 1024]);
		out.close();
		SettingActivity settings = open();
		assertEquals("1.5 MB", text(settings, R.id.huan_text));
		// The server must run before the feed opens, because the feed loads its 20-post page from
		// it.
		TestSupport.server();
		CommendFragment feed = feed();
		TestSupport.waitFor("the feed's page", () -> posts(feed) == 20, 15000);

		settings.findViewById(R.id.huan_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		// The size is shown again asynchronously, so the test polls for up to 5 seconds.
		TestSupport.waitFor("the cleared cache", () -> "0 MB".equals(text(settings, R.id.huan_text)), 5000);
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		// The whole parent folder is gone, not only the images folder.
		assertFalse(folder.getParentFile().exists());
		// offline, a feed has no page left to show
		TestSupport.unreachableServer();
		// With the server unreachable, a new feed shows 0 posts, because its stored pages went
		// with the folder.
		assertEquals(0, posts(feed()));
		TestSupport.server();

		// A second clear with nothing left gives a different toast.
		settings.findViewById(R.id.huan_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		TestSupport.waitFor("the second answer", () -> "没有可清除的缓存".equals(ShadowToast.getTextOfLatestToast()), 5000);

		settings.findViewById(R.id.huan_layout).performClick();
		// Cancel closes the dialog without clearing anything.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void fontSizeAndNightModeGoThroughTheFontDialog() {
		SettingActivity settings = open();
		assertEquals("标准", text(settings, R.id.ziti_text));
		settings.findViewById(R.id.ziti_layout).performClick();
		MSFontDialog dialog = (MSFontDialog) ShadowDialog.getLatestDialog();
		// The bigger choice stores detialSize 4 (default 2), updates the row label at once, and
		// marks itself selected.
		dialog.findViewById(R.id.font_bigger).performClick();
		assertEquals("更大", text(settings, R.id.ziti_text));
		assertEquals(4, PreferenceUtil.getInstance().getInt("detialSize", 2));
		assertTrue(dialog.findViewById(R.id.font_bigger).isSelected());

		// Night mode sets the global SkinBuilder flag and the stored preference; the font label
		// also survives reopening the screen.
		dialog.findViewById(R.id.night_mode).performClick();
		assertTrue(SkinBuilder.isNight);
		assertTrue(PreferenceUtil.getInstance().getBoolean("nightMode", false));
		assertEquals("更大", text(open(), R.id.ziti_text));
	}

	@Test
	public void rowsOpenFeedbackAboutTheWebPagesAndTheAccount() {
		SettingActivity settings = open();
		// Each tap is checked by the class name of the started component.
		assertEquals(FeedBack_Acitivity.class.getName(), tap(settings, R.id.yijian).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), tap(settings, R.id.guanyu).getComponent().getClassName());

		// Agreement and privacy both open WebViewActivity, with a title in "text" and a page
		// address in "url"; the two addresses differ only in their fragment.
		Intent agreement = tap(settings, R.id.xieyi);
		assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("服务协议", agreement.getStringExtra("text"));
		assertEquals("http://www.bizportal.example/about?from=app#node2", agreement.getStringExtra("url"));
		Intent privacy = tap(settings, R.id.yinsi);
		assertEquals("隐私政策", privacy.getStringExtra("text"));
		assertEquals("http://www.bizportal.example/about?from=app#node1", privacy.getStringExtra("url"));

		// While logged out, the account row leads to login.
		assertEquals(Login_Page.class.getName(), tap(settings, R.id.account_layout).getComponent().getClassName());
		Login_Item_Bean alice = new Login_Item_Bean();
		alice.ID = "1";
		alice.display_name = "Alice";
		// Once an account is written, the same row opens the account page, whose name field shows
		// display_name.
		AccountUtils.writeAccount(alice, settings);
		Intent account = tap(settings, R.id.account_layout);
		assertEquals(SettingAccountActivity.class.getName(), account.getComponent().getClassName());
		SettingAccountActivity page = TestSupport.open(account);
		assertEquals("Alice", ((TextView) page.findViewById(R.id.account_name)).getText().toString());
		// Logout clears the login state, so the row leads to login again.
		page.findViewById(R.id.tv_logout).performClick();
		assertFalse(PreferenceUtil.getInstance().isLogin());
		assertEquals(Login_Page.class.getName(), tap(settings, R.id.account_layout).getComponent().getClassName());
	}
}
