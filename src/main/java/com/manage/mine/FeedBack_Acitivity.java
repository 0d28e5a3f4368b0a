/*
 * Collects a free-text comment and an optional contact string, then sends them with app and device
 * details as a GET request and reports the result in a toast. onCreate sets the layout and the
 * title button text, and init binds the two input fields. Pressing the third title button calls
 * sendFeedback. A reply whose isError is "0" closes the screen; any other reply, a parse error or
 * a network failure leaves it open so the user can try again.
 */
package com.manage.mine;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.manager.dao.FeedBack_Bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.SingleTitleActivity;
import com.lantania.R;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FeedBack_Acitivity extends SingleTitleActivity {

	private EditText mComment;
	private EditText mEmail;
	/**
	 * Holds the reply parsed in the success callback; the empty instance made in init is replaced
	 * on every reply.
	 */
	private FeedBack_Bean feedback_bean;
	private LinearLayout linear_layout;
	private ProgressDialog dialog ;

	private void sendFeedback() {

		// An empty comment only shows a toast and sends nothing; the contact field may be left
		// empty.
		if (TextUtils.isEmpty(mComment.getText().toString())) {
			Toast.makeText(FeedBack_Acitivity.this, "请输入内容",
					Toast.LENGTH_LONG).show();
		}else {


		String userid = AccountUtils.getUserId(FeedBack_Acitivity.this);

		PackageInfo pkg = null;
		try {
			// Package info supplies the app label and version name that go into the request.
			pkg = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		String app_Name = pkg.applicationInfo.loadLabel(getPackageManager()).toString();
		String app_Version = pkg.versionName;
		String deviceModel = android.os.Build.MODEL;
		String phoneVersion = android.os.Build.VERSION.RELEASE;

		// Starts from the base parameter map for the feedback action; each put below adds one
		// query parameter.
		HashMap<String, String> input = HttpUtils.baseUrl("feedback");

		input.put("app_Name", app_Name);
		input.put("app_Version", app_Version);

		// The build number comes from a second package lookup and stays 0 if that lookup fails.
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		input.put("app_build_Version", versionCode + "");
		input.put("phoneVersion", phoneVersion);
		input.put("deviceModel", deviceModel);
		input.put("uid", userid);
		input.put("telOrEmail", mEmail.getText().toString());
		input.put("feedback", mComment.getText().toString());
		String url = HttpUtils.url("http://app.newshub.example/api/v3.3/", input);

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {

				try {
					feedback_bean = ParseJsonUtils.parseByGson(response, FeedBack_Bean.class);
					// Only an isError of "0" counts as success and finishes the activity; any
					// other value, or an exception while parsing, shows the failure toast instead.
					if (feedback_bean.getIsError().equals("0")) {
						Toast.makeText(FeedBack_Acitivity.this, "意见发送成功，谢谢!", Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(FeedBack_Acitivity.this, "意见发送失败，请重新输入",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(FeedBack_Acitivity.this, "意见发送失败，请重新输入",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		};

		HttpUtils.get(FeedBack_Acitivity.this, url, sucess, new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int arg0) {
				Toast.makeText(FeedBack_Acitivity.this, "意见发送失败，请重新输入",
						Toast.LENGTH_LONG).show();

			}
		});
	}
	}


	public void init() {
		linear_layout = (LinearLayout) this.findViewById(R.id.linear_layout);
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.ll_line);
		SkinBuilder.setBackGround(ll);
		mComment = (EditText) this.findViewById(R.id.feed_et1);

		// Tapping either field switches its text to the heise color.
		mComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mComment.setTextColor(getResources().getColor(
						R.color.heise));
			}
		});

		mEmail = (EditText) this.findViewById(R.id.feed_et2);
		mEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mEmail.setTextColor(getResources().getColor(
						R.color.heise));
			}
		});

		feedback_bean = new FeedBack_Bean();
	}


	@Override
	public void onThreeClick(View v) {
		// The third title button, labeled by setThreeTitle in onCreate, is the send action.
		sendFeedback();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);

		setTitle("反馈建议");

		setThreeTitle("发送");
		// init must run after setContentView, since it looks up views in that layout.
		init();

	}

	@Override
	 public void onPause() {
		 super.onPause();


		 // Pause and resume are both reported to the two analytics agents so they can count
		 // session time.
		 MobclickAgent.onPause(this);
		 StatService.onPause(this);

	 }

	 @Override
	 public void onResume() {
		 super.onResume();
		 MobclickAgent.onResume(this);       //统计时长
		 StatService.onResume(this);


	 }

}
