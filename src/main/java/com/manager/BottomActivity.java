/*
 * Hosts three pages stacked in one layout and switches between them by visibility. ReadFragment
 * and QuestionsHomeFragment are added once in onCreate, while the mine page is inflated straight
 * into page_mine. selectTab keeps position as the shown index, and each call shows one page and
 * marks one tab selected. onResume redraws the account on the mine page and re-applies night mode
 * to both fragments. Taps on the mine page go through onMineClick, and onActivityResult chains a
 * picked picture into the crop screen, then redraws the avatar.
 */
package com.manager;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lantania.R;
import com.manager.fragments.QuestionsHomeFragment;
import com.manager.fragments.ReadFragment;
import com.manage.mine.FeedBack_Acitivity;
import com.manager.dao.Login_Item_Bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.ChangeUserIconActivity;
import com.manager.v3.activitys.LevelNickNameActivity;
import com.manager.v3.activitys.MessageGroupActivity;
import com.manager.v3.activitys.ModifyExportInfoActivity;
import com.manager.v3.activitys.PasswordActivity;
import com.manager.v3.bean.The_GetUser;
import com.manager.view.CircleImageView;

import java.util.HashMap;

/**
 * The main screen: the tabs read, questions and mine, chosen in the bar at the bottom.
 */
public class BottomActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The distribution channel, from the manifest's UMENG_CHANNEL (SkinBuilder.getChannel).
	 */
	public static String UMENG_CHANNEL = "";

	/**
	 * TAB_IDS and PAGE_IDS are parallel arrays: tab i shows page i, so both must keep the same
	 * order and length.
	 */
	private static final int[] TAB_IDS = {R.id.tab_read, R.id.tab_questions, R.id.tab_mine};
	private static final int[] PAGE_IDS = {R.id.page_read, R.id.page_questions, R.id.page_mine};
	/**
	 * Starts at -1 so that the first selectTab(0) is not mistaken for the current tab and skipped.
	 */
	private int position = -1;
	ReadFragment readFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bottom_activity);
		// getChannel is only called while the static is still empty.
		if (UMENG_CHANNEL.length() == 0) {
			SkinBuilder.getChannel(this);
		}
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// Kept in a field because onResume and onEventMainThread reach into it; the questions
		// fragment is found again later by its container id.
		readFragment = new ReadFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.page_read, readFragment)
				.add(R.id.page_questions, new QuestionsHomeFragment()).commit();
		selectTab(0);
		initMinePage();
	}

	@Override
	public void onClick(View v) {
		// Resource ids differ from each other, so at most one index matches the clicked view.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				selectTab(i);
			}
		}
	}

	void selectTab(int index) {
		// A tap on the tab already shown changes nothing.
		if (index == position) {
			return;
		}
		position = index;
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(PAGE_IDS[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
			((TextView) findViewById(TAB_IDS[i])).setSelected(i == index);
		}
	}

	/**
	 * A feed asks for a refresh (pull to refresh).
	 */
	public void onEventMainThread(boolean refresh) {
		// A false event does nothing, and a refresh is ignored while allpostFragment is still
		// null.
		if (refresh && readFragment.allpostFragment != null) {
			readFragment.allpostFragment.refreshContent();
		}
	}

	// ---- the "mine" page: login or logout, and the own-account screens ----

	private static final int REQUEST_PICK = 11, REQUEST_CROP = 12, REQUEST_MESSAGES = 13;
	/**
	 * Every view in this list shares one listener that passes its id to onMineClick; a view left
	 * out of the list gets no click handling.
	 */
	private static final int[] MINE_IDS = {R.id.ll_mine_header, R.id.tv_mine_avatar, R.id.tv_mine_nickname,
			R.id.tv_mine_signature, R.id.tv_mine_other, R.id.tv_mine_expert, R.id.tv_mine_level,
			R.id.tv_mine_password, R.id.tv_mine_feedback, R.id.tv_mine_logout, R.id.tv_mine_messages};

	/**
	 * Builds the mine page into page_mine; it shows the account from onResume on.
	 */
	private void initMinePage() {
		getLayoutInflater().inflate(R.layout.mine_page, (ViewGroup) findViewById(R.id.page_mine));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMineClick(v.getId());
			}
		};
		for (int id : MINE_IDS) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// update=true fetches user_info anew, so changes made on other screens show when the user
		// comes back here.
		showAccount(true);
		// night mode may have been switched in a reader's menu meanwhile
		readFragment.setNightMode();
		((QuestionsHomeFragment) getSupportFragmentManager().findFragmentById(R.id.page_questions)).setNightMode();
	}

	/**
	 * Shows the stored account (or the login entry); with update, fetches it anew (user_info), so
	 * what other screens changed shows too.
	 */
	private void showAccount(boolean update) {
		Login_Item_Bean account = AccountUtils.getAccount(this);
		findViewById(R.id.ll_mine_account).setVisibility(account == null ? View.GONE : View.VISIBLE);
		CircleImageView avatar = (CircleImageView) findViewById(R.id.iv_mine_avatar);
		// Reset to the placeholder first, so that after a logout, or while a new image loads, the
		// previous avatar does not stay.
		avatar.setImageResource(R.drawable.icon_un_login_avatar);
		if (account == null) {
			((TextView) findViewById(R.id.tv_mine_name)).setText("登录");
			((TextView) findViewById(R.id.tv_mine_describe)).setText("登录后查看你的主页");
			return;
		}
		((TextView) findViewById(R.id.tv_mine_name)).setText(account.display_name);
		((TextView) findViewById(R.id.tv_mine_describe)).setText(account.description);
		ImageLoaderUtils.loadAvatarByURL(account.share_avatar, avatar, this, R.drawable.icon_un_login_avatar);
		// The reply's own redraw passes false, which keeps it from sending another request in a
		// loop.
		if (!update) {
			return;
		}
		HashMap<String, String> input = HttpUtils.baseUrl("user_info");
		input.put("uid", account.ID);
		HttpUtils.get(this, HttpUtils.url("http://profile-service.example/api/v3.3/", input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				The_GetUser user = ParseJsonUtils.parseByGson(response, The_GetUser.class);
				// the account may have logged out meanwhile
				if (user.isError == 0 && AccountUtils.isLogin(BottomActivity.this)) {
					// The fresh user data replaces the stored account, and showAccount(false)
					// redraws from it without another request.
					AccountUtils.writeAccount(user.data, BottomActivity.this);
					showAccount(false);
				}
			}
		}, null);
	}

	private void onMineClick(int id) {
		// Every entry, the header included, needs a login; a logged-out user is sent to the login
		// screen instead.
		if (!AccountUtils.isLogin(this)) {
			AccountUtils.toLoginActivity(this);
			return;
		}
		// Cases that start their own screen or only redraw leave intent null; the others are
		// started after the switch.
		Intent intent = null;
		switch (id) {
		case R.id.ll_mine_header:
			IntentUtils.toLookProfile(this, AccountUtils.getUserId(this));
			break;
		case R.id.tv_mine_messages:
			startActivityForResult(new Intent(this, MessageGroupActivity.class), REQUEST_MESSAGES);
			break;
		case R.id.tv_mine_avatar:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
			break;
		case R.id.tv_mine_nickname:
			intent = editProfile("display_name", "修改昵称");
			break;
		case R.id.tv_mine_signature:
			intent = editProfile("description", "个人签名");
			break;
		case R.id.tv_mine_other:
			intent = editProfile("other", "邮箱和职业");
			break;
		case R.id.tv_mine_expert:
			intent = editProfile("expert", "专家资料");
			break;
		case R.id.tv_mine_level:
			intent = new Intent(this, LevelNickNameActivity.class);
			break;
		case R.id.tv_mine_password:
			intent = new Intent(this, PasswordActivity.class);
			intent.putExtra("type", "modify");
			break;
		case R.id.tv_mine_feedback:
			intent = new Intent(this, FeedBack_Acitivity.class);
			break;
		case R.id.tv_mine_logout:
			// Writes a null account and redraws without sending a request.
			AccountUtils.writeAccount(null, this);
			showAccount(false);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/** ModifyExportInfoActivity for the profile field infoName. */
	private Intent editProfile(String infoName, String title) {
		// ModifyExportInfoActivity gets "edit_profile" as action, the profile field to edit as
		// infoName, and the title to show.
		Intent intent = new Intent(this, ModifyExportInfoActivity.class);
		intent.putExtra("action", "edit_profile");
		intent.putExtra("infoName", infoName);
		intent.putExtra("title", title);
		return intent;
	}

	/**
	 * A picked picture goes to the crop screen; a new avatar shows.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		// A pick sends the chosen picture's file path to ChangeUserIconActivity and waits for it
		// as REQUEST_CROP. When the crop comes back, the avatar is redrawn from the stored
		// account.
		if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
			Intent intent = new Intent(this, ChangeUserIconActivity.class);
			intent.putExtra("path", pathOf(data.getData()));
			startActivityForResult(intent, REQUEST_CROP);
		} else if (requestCode == REQUEST_CROP) {
			showAccount(false);
		}
	}

	/** The file behind a picked picture's uri. */
	private String pathOf(Uri uri) {
		// A file uri already carries the path. Other uris are looked up in MediaStore's DATA
		// column, which gives null when the query returns no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}
		return path;
	}
}
