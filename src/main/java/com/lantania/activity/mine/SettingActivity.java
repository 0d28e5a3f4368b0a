/*
 * Settings screen: initView fills the labels from stored preferences, the installed version name
 * and the cache size, then sends every row's click to onClick, which either opens another screen
 * or changes a stored setting. The image switch and the font dialog write preferences and refresh
 * their own label in place. Cache clearing deletes files on a worker thread and hops back to the
 * main thread to report the result. setNight restyles the fixed views for the night skin on top of
 * what the base class does.
 */
package com.lantania.activity.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.activity.WebViewActivity;
import com.manage.mine.FeedBack_Acitivity;
import com.lantania.base.BaseActivity;
import com.lantania.dialog.CustomDialog;
import com.lantania.dialog.MSFontDialog;
import com.lantania.dialog.OnTextChanged;
import com.manager.utils.SkinBuilder;
import com.lantania.utils.Utils;
import com.manager.Login_Page;
import com.manager.unit.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Icon for the stored WIFI_IMAGE flag; onClick keeps it in step with the preference after each
	 * toggle.
	 */
	private ImageView WIFI_iamge;
	/**
	 * Labels for cache size, font size and version; onClick and the font dialog callback rewrite
	 * them after the first fill in initView.
	 */
	private TextView huan_text, ziti_text, guanyu_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		showHeader();
		setTitle(getString(R.string.setting));
		initView();
	}

	/** 初始化控件 */
	private void initView() {
		WIFI_iamge = (ImageView) findViewById(R.id.WIFI_iamge);
		// Only the enabled state is set here; when the flag is false the icon given by the layout
		// stays.
		if (PreferenceUtil.getInstance().isWIFI_IMAGE()) {
			WIFI_iamge.setImageResource(R.mipmap.icon_switch_open);
		}
		huan_text = (TextView) findViewById(R.id.huan_text);
		ziti_text = (TextView) findViewById(R.id.ziti_text);
		guanyu_text = (TextView) findViewById(R.id.guanyu_text);
		huan_text.setText(Utils.setFileSize());

		// The version label is the setting_string1 text followed by versionName; if the package
		// lookup fails the label keeps its layout text.
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			String versionName = pi.versionName;
			guanyu_text.setText(getString(R.string.setting_string1)
					+ versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		WIFI_iamge.setOnClickListener(this);
		findViewById(R.id.account_layout).setOnClickListener(this);// 账户管理
		findViewById(R.id.huan_layout).setOnClickListener(this);// 缓存清理
		findViewById(R.id.ziti_layout).setOnClickListener(this);// 字体设置
		findViewById(R.id.yijian).setOnClickListener(this);// 意见反馈
		findViewById(R.id.guanyu).setOnClickListener(this);// 关于我们
		findViewById(R.id.xieyi).setOnClickListener(this);// 服务协议
		findViewById(R.id.yinsi).setOnClickListener(this);// 隐私政策

		// Default 2 means a user who never chose a size sees the normal-size label.
		int size = PreferenceUtil.getInstance().getInt("detialSize", 2);
		setzit(size);
	}

	@Override
	public void setNight() {
		super.setNight();
		SkinBuilder.setTitle((TextView) findViewById(R.id.text1));
		SkinBuilder.setTitle((TextView) findViewById(R.id.text2));
		SkinBuilder.setTitle((TextView) findViewById(R.id.text3));
		SkinBuilder.setTitle((TextView) findViewById(R.id.text4));
		SkinBuilder.setTitle((TextView) findViewById(R.id.text5));
		SkinBuilder.setTitle((TextView) findViewById(R.id.text6));

		SkinBuilder.setContentBackGround(findViewById(R.id.account_layout));
		SkinBuilder.setContentBackGround(findViewById(R.id.layout2));
		SkinBuilder.setContentBackGround(findViewById(R.id.layout3));
	}

	/**
	 * Maps the stored font level to its label: 1 small, 2 the setting_string2 text, 3 large, 4
	 * larger; any other value leaves the current text unchanged.
	 */
	private void setzit(int size) {
		if (size == 1) {
			ziti_text.setText("小");
		} else if (size == 2) {
			ziti_text.setText(getString(R.string.setting_string2));
		} else if (size == 3) {
			ziti_text.setText("大");
		} else if (size == 4) {
			ziti_text.setText("更大");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xieyi:// 协议
			// The agreement and privacy rows open the same web screen, passing the page title as
			// "text" and the address as "url".
			Intent agreementIntent = new Intent(SettingActivity.this, WebViewActivity.class);
			agreementIntent.putExtra("text", getString(R.string.setting_string3));
			agreementIntent.putExtra("url", "http://www.bizportal.example/about?from=app#node2");
			startActivity(agreementIntent);
			break;
		case R.id.account_layout:// 账户管理
			// Account settings need a session; without one the row leads to the login page
			// instead.
			if (PreferenceUtil.getInstance().isLogin()) {
				Intent intent = new Intent(SettingActivity.this,
						SettingAccountActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(SettingActivity.this,
						Login_Page.class);
				startActivity(intent);
			}
			break;
		case R.id.WIFI_iamge:// 图片
			// Writes the negation of the stored flag, then reads it back to pick the icon, so the
			// icon always matches what was saved: stored true becomes false and the closed icon is
			// shown.
			PreferenceUtil.getInstance().saveBoolean("WIFI_IMAGE",
					!PreferenceUtil.getInstance().isWIFI_IMAGE());
			if (PreferenceUtil.getInstance().isWIFI_IMAGE()) {
				WIFI_iamge.setImageResource(R.mipmap.icon_switch_open);
			} else {
				WIFI_iamge.setImageResource(R.mipmap.icon_switch_close);
			}
			break;
		case R.id.huan_layout:// 清理缓存
			CustomDialog customDialog = new CustomDialog(SettingActivity.this,
					getString(R.string.setting_string5),
					getString(R.string.setting_string6),
					new CustomDialog.OnListener() {

						@Override
						public void quxiao() {
						}

						@Override
						public void listener() {
							// Deletion runs off the main thread so a large directory does not
							// block the UI; the label and toast updates are posted back with
							// runOnUiThread because views may only be touched on the main thread.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										// Removes everything under lantania at the external
										// storage root.
										File file = new File(Environment
												.getExternalStorageDirectory()
												+ "/lantania/");
										Utils.deletefile(file.getAbsolutePath());
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												Utils.toast(R.string.huancun_text);
												huan_text.setText("0 MB");
											}
										});
									} catch (FileNotFoundException e) {
										// A missing directory gets its own message but still
										// counts as empty, so the label is reset to 0 MB here as
										// well.
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												Utils.toast(R.string.huancun_text2);
												huan_text.setText("0 MB");
											}
										});
									} catch (Exception e) {
										// Any other failure keeps the old size on screen and only
										// shows the error toast.
										e.printStackTrace();
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												Utils.toast(R.string.huancun_text3);
											}
										});
									}
								}
							}).start();
						}
					});
			customDialog.show();
			break;
		case R.id.ziti_layout:// 字体设置
			MSFontDialog mFontDialog = new MSFontDialog(SettingActivity.this);
			// Only size changes matter here; this screen ignores the dialog's night-mode notice.
			mFontDialog.setOnTextSizeChanged(new OnTextChanged() {

				@Override
				public void onTextChanged(int size) {
					setzit(size);
				}

				@Override
				public void onNightModeChanged(boolean isNight) {
				}
			});
			mFontDialog.show();
			break;
		case R.id.yijian:
			Intent intent = new Intent(SettingActivity.this,
					FeedBack_Acitivity.class);
			startActivity(intent);
			break;
		case R.id.guanyu:
			Intent intent1 = new Intent(SettingActivity.this,
					AboutActivity.class);
			startActivity(intent1);
			break;
		case R.id.yinsi:
			Intent privacyIntent = new Intent(SettingActivity.this, WebViewActivity.class);
			privacyIntent.putExtra("text", getString(R.string.setting_string4));
			privacyIntent.putExtra("url", "http://www.bizportal.example/about?from=app#node1");
			startActivity(privacyIntent);
			break;

		default:
			break;
		}

	}

}
