/*
 * Logs a user in either with name and password, posted to HOST as "login", or through a ShareSDK
 * platform whose user id, name and avatar are then posted as "three_login". Both paths open the
 * progress dialog before their request. Both end either in the shared failed callback or in
 * loggedIn, which stores the account, sets RESULT_OK and closes the screen. The six public
 * platform methods each pass one platform name to thirdLogin.
 */
package com.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.manager.activitys.AbstractActivity;
import com.manager.adapter.LoginAdapter;
import com.manager.dao.Login_Bean;
import com.manager.dao.Login_Item_Bean;
import com.manager.dao.ThreeLoginBean;
import com.manager.login.LoginItem;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.PasswordActivity;
import com.lantania.R;

import java.util.Arrays;
import java.util.HashMap;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.flyme.Flyme;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.xiaomi.Xiaomi;

/**
 * The login screen: the account's name and password (login), or one of six platforms through
 * ShareSDK, whose user then logs in here (three_login). The account is stored with AccountUtils
 * and the screen closes with RESULT_OK. "忘记密码" opens PasswordActivity to reset it by e-mail.
 */
public class Login_Page extends AbstractActivity implements View.OnClickListener {
	/**
	 * Both the password login and the platform login post to this one host.
	 */
	private static final String HOST = "http://app.example/api/v3.3/";
	EditText et_username, et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		SkinBuilder.setTitleBarBgColor(findViewById(R.id.ll_top));
		((TextView) findViewById(R.id.tv_title_)).setText("登录");
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		SkinBuilder.setEditextBgColor(et_username);
		SkinBuilder.setEditextBgColor(et_password);
		findViewById(R.id.iv_button_back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
		// Six grid items, each with an icon, a label and a key; what is done with them is up to
		// LoginAdapter.
		LoginAdapter adapter = new LoginAdapter(this, 0);
		adapter.initializedSetters((GridView) findViewById(R.id.gv_login));
		adapter.addHolders(Arrays.asList(new LoginItem(R.drawable.login_qq, "QQ", "qq"),
				new LoginItem(R.drawable.login_weixin, "微信", "weixin"),
				new LoginItem(R.drawable.login_weibo, "微博", "weibo"),
				new LoginItem(R.drawable.login_douban, "豆瓣", "douban"),
				new LoginItem(R.drawable.login_flyme, "Flyme", "Flyme"),
				new LoginItem(R.drawable.login_xiaomi, "小米", "xiaomi")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_button_back:
			finish();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_forget:
			Intent intent = new Intent(this, PasswordActivity.class);
			intent.putExtra("type", "forget");
			startActivity(intent);
			break;
		}
	}

	void login() {
		String name = et_username.getText().toString().trim();
		// The name is trimmed but the password is not, so spaces in a password are kept.
		String password = et_password.getText().toString();
		// No request is sent when either field is empty after the name is trimmed.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			AvToast.makeText(this, "请输入用户名和密码");
			return;
		}
		HashMap<String, String> input = HttpUtils.baseUrl("login");
		input.put("user_login", name);
		input.put("password", password);
		showProgressDialog();
		HttpUtils.post(this, HOST, input, new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				dismissProgressDialog();
				Login_Bean bean = ParseJsonUtils.parseByGson(response, Login_Bean.class);
				// The "login" reply's isError is compared as a number here, while the
				// "three_login" reply's isError is compared with the string "0".
				if (bean != null && bean.getIsError() == 0) {
					loggedIn(bean.getData());
				} else {
					AvToast.makeText(Login_Page.this, bean == null ? "登录失败" : bean.getErrorMsg());
				}
			}
		}, failed);
	}

	public void doubanLogin() {
		thirdLogin(Douban.NAME);
	}

	public void flymeLogin() {
		thirdLogin(Flyme.NAME);
	}

	public void weiboLogin() {
		thirdLogin(SinaWeibo.NAME);
	}

	public void qqLogin() {
		thirdLogin(QQ.NAME);
	}

	public void xiaomiLogin() {
		thirdLogin(Xiaomi.NAME);
	}

	public void weChatLogin() {
		thirdLogin(Wechat.NAME);
	}

	/**
	 * Signs in on the platform, then logs its user in here (three_login with the platform's user
	 * id, name and avatar).
	 */
	void thirdLogin(final String platformName) {
		// The listener is set before showUser starts the platform's sign-in. The progress dialog
		// stays up through both the sign-in and the three_login request.
		Platform platform = ShareSDK.getPlatform(this, platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// PlatformDb holds the signed-in user's id, name and icon, which are sent as
				// openid, nickname and avatar.
				PlatformDb db = platform.getDb();
				HashMap<String, String> input = HttpUtils.baseUrl("three_login");
				input.put("platform", platformName);
				input.put("openid", db.getUserId());
				input.put("nickname", db.getUserName());
				input.put("avatar", db.getUserIcon());
				HttpUtils.post(Login_Page.this, HOST, input, new HttpUtils.OnSucess() {
					@Override
					public void onSucess(String response) {
						// Closes the dialog opened in thirdLogin. On a network error, failed
						// closes it instead, and onError or onCancel close it when the sign-in
						// itself stops.
						dismissProgressDialog();
						ThreeLoginBean bean = ParseJsonUtils.parseByGson(response, ThreeLoginBean.class);
						if (bean != null && "0".equals(bean.isError)) {
							loggedIn(bean.data);
						} else {
							AvToast.makeText(Login_Page.this, bean == null ? "登录失败" : bean.errorMsg);
						}
					}
				}, failed);
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				dismissProgressDialog();
				AvToast.makeText(Login_Page.this, "授权失败");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				// A cancelled sign-in only closes the dialog, with no message.
				dismissProgressDialog();
			}
		});
		showProgressDialog();
		platform.showUser(null);
	}

	/**
	 * Shared by both login paths: it closes the dialog and shows the network error message.
	 */
	private final HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
		@Override
		public void onFailed(int status) {
			dismissProgressDialog();
			AvToast.makeText(Login_Page.this, getString(R.string.network_error));
		}
	};

	void loggedIn(Login_Item_Bean account) {
		AccountUtils.writeAccount(account, this);
		AvToast.makeText(this, "登录成功");
		// RESULT_OK tells a screen that started this one for a result that the login succeeded.
		setResult(RESULT_OK);
		finish();
	}
}
