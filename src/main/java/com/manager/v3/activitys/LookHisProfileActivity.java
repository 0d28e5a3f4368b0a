/*
 * Shows another user's public profile. onCreate builds the views, reads the target uid from the
 * intent and requests user_info. The success callback parses the reply into the shared user field,
 * and updateUI fills in the name, counts, avatar, follow state and expertise section. The content
 * container stays hidden until updateUI runs. onClick opens list screens for that uid, or flips
 * user.data.is_follow and sends it through follow, whose reply restyles the button via setFollow.
 * onResume reapplies the skin colours each time the screen returns.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.comment.Comment_Activity;
import com.manage.mine.ShowPicActivity;
import com.manager.activitys.AbstractActivity;
import com.manager.beans.ask.bean.ExpertInfo;
import com.manager.dao.Login_Item_Bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.Util;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.HttpUtils.OnFailed;
import com.manager.utils.HttpUtils.OnSucess;
import com.manager.utils.PLog;
import com.manager.utils.ResourcesUtils;
import com.manager.utils.SkinBuilder;
import com.manager.utils.StringUtils;
import com.manager.v3.bean.The_GetUser;
import com.manager.v4.ExpertInfoActivity;
import com.manager.view.CircleImageView;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LookHisProfileActivity extends AbstractActivity implements
		OnClickListener {
	/**
	 * Intent extra key, sent with false to most of the list screens this profile opens, since the
	 * profile viewed here belongs to someone else.
	 */
	public static final String IS_MINE = "is_mine";
	CircleImageView iv_user_icon;
	TextView tv_username;
	ImageView iv_proficient;
	View iv_right;
	TextView tv_describe, tv_goodat, tv_expert_title, tv_coins;

	/**
	 * Six tag card views, found by the generated ids ll_tag0 to ll_tag5 in initView and skinned in
	 * setNightMode.
	 */
	View[] ll_tags;

	TextView tv_rating_expierence;// 经验值
	TextView tv_follow;
	TextView tv_rating_number;
	TextView tv_fans_num;
	TextView tv_followed_num;
	TextView tv_expert;
	View ll_container, ll_bg, ll_coins, ll_expert, ll_ask, ll_good;
	/**
	 * uid of the profile being viewed, from the intent's uid extra; kept apart from the logged-in
	 * viewer's id.
	 */
	String uid;
	View ll_collect, ll_comment, ll_post;
	Resources res;
	/**
	 * Parsed user_info reply; null until the request succeeds, then read by updateUI and toggled
	 * by the follow button.
	 */
	The_GetUser user;
	TextView tv_progress_float;

	/**
	 * Returns early when no uid was passed, so the progress dialog from onCreate stays up and the
	 * container stays hidden. login_uid is added only for a logged-in viewer; the reply's
	 * data.is_follow later drives the follow button.
	 */
	void getUserInfo() {

		if (TextUtils.isEmpty(uid)) {
			return;
		}

		final HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "user_info");
		input.put("uid", uid);
		final String userid = AccountUtils.getUserId(this);
		if (!TextUtils.isEmpty(userid)) {
			input.put("login_uid", userid);
		}
		OnSucess sucess = new OnSucess() {

			@Override
			public void onSucess(String str) {

				try {
					user = ParseJsonUtils
							.parseByGson(str, The_GetUser.class);
					// A non-zero isError means the user was not found, so a toast is shown and the
					// screen closes instead of rendering.
					if (user != null && user.isError != 0) {
						AvToast.makeText(LookHisProfileActivity.this, "用户不存在");
						LookHisProfileActivity.this.finish();
						return;
					}
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		String url = HttpUtils.url("http://profile-service.example/api/v3.3/", input);
		HttpUtils.get(this, url, sucess, null);
	}

	/**
	 * Registers this activity as click handler for the navigation rows and the follow button. The
	 * container starts GONE and only becomes visible in updateUI once data arrives.
	 */
	private void initView() {

		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.ll_wiki).setOnClickListener(this);
		iv_user_icon = (CircleImageView) findViewById(R.id.iv_user_icon);

		tv_username = (TextView) findViewById(R.id.tv_username);
		iv_right = findViewById(R.id.iv_right);

		tv_describe = (TextView) findViewById(R.id.tv_describe);

		tv_goodat = (TextView) findViewById(R.id.tv_goodat);
		tv_expert_title = (TextView) findViewById(R.id.tv_expert_title);
		tv_coins = (TextView) findViewById(R.id.tv_coins);
		iv_proficient = (ImageView) this.findViewById(R.id.iv_proficient);

		ll_tags = new View[6];

		// Ids are resolved by name at runtime, so the layout has to declare ll_tag0 through
		// ll_tag5.
		for (int i = 0; i < ll_tags.length; i++) {
			ll_tags[i] = findViewById(ResourcesUtils.getResourceId(this, "ll_tag"
					+ i, "id", getPackageName()));
		}

		tv_rating_expierence = (TextView) findViewById(R.id.tv_rating_expierence);
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		tv_follow.setOnClickListener(this);
		tv_rating_number = (TextView) findViewById(R.id.tv_rating_number);

		tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
		tv_expert = (TextView) findViewById(R.id.tv_expert);

		ll_container = findViewById(R.id.ll_container);
		ll_bg = findViewById(R.id.ll_bg);
		ll_coins = findViewById(R.id.ll_coins);

		ll_ask = findViewById(R.id.ll_ask);
		ll_expert = findViewById(R.id.ll_expert);
		ll_good = findViewById(R.id.ll_good);
		ll_ask.setOnClickListener(this);
		findViewById(R.id.ll_inter).setOnClickListener(this);
		findViewById(R.id.ll_followed).setOnClickListener(this);

		ll_comment = findViewById(R.id.ll_comment);
		ll_comment.setOnClickListener(this);

		ll_collect = findViewById(R.id.ll_collect);
		ll_collect.setOnClickListener(this);

		ll_post = findViewById(R.id.ll_post);
		ll_post.setOnClickListener(this);

		ll_coins.setOnClickListener(this);

		ll_container = findViewById(R.id.ll_container);
		ll_container.setVisibility(View.GONE);

		tv_followed_num = (TextView) findViewById(R.id.tv_followed_num);
		tv_progress_float = (TextView) findViewById(R.id.tv_progress_float);
		tv_followed_num.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setNightMode();
	}

	/**
	 * Relies on initView having run first, since it reads ll_tags and the other cached views;
	 * called from onResume so a skin change made elsewhere shows on return.
	 */
	void setNightMode() {
		SkinBuilder.setBackGround(ll_bg);
		SkinBuilder.setBackGround(ll_container);
		SkinBuilder.setCardViewBg(ll_comment);
		SkinBuilder.setCardViewBg(ll_ask);
		SkinBuilder.setCardViewBg(ll_collect);
		SkinBuilder.setCardViewBg(findViewById(R.id.ll_tag2));
		SkinBuilder.setCardViewBg(findViewById(R.id.ll_tag1));
		SkinBuilder.setCardViewBg(ll_post);
		SkinBuilder.setCardViewBg(iv_user_icon);

		for (int i = 0; i < ll_tags.length; i++) {
			SkinBuilder.setCardViewBg(ll_tags[i]);
		}
		String packageName = getPackageName();
		// Title colour goes to tv_tag0 through tv_tag4, again resolved by name.
		for (int i = 0; i < 5; i++) {
			SkinBuilder.setTitleColor((TextView) findViewById(ResourcesUtils
					.getResourceId(this, "tv_tag" + i, "id", packageName)));
		}
		SkinBuilder.setTitleColor(tv_username);
	}

	/**
	 * Each case either builds an intent, started at the end, or acts directly; follow and back
	 * leave intent null so nothing is launched.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_comment:// 评论
			intent = new Intent(this, Comment_Activity.class);
			intent.putExtra("type", 0);
			intent.putExtra("uid", uid);
			intent.putExtra(IS_MINE, false);
			break;
		case R.id.tv_follow:// 关注
			// Following needs an account, so guests are sent to login and the toggle is skipped.
			if (!AccountUtils.isLogin(this)) {
				AccountUtils.toLoginActivity(this);
				return;
			}
			// Needs user loaded by getUserInfo. The local flag flips first, e.g. 0 becomes 1 and
			// follow sends follow_user; the button is restyled only when the reply reports
			// success.
			user.data.is_follow = user.data.is_follow == 0 ? 1 : 0;
			follow(user.data.is_follow);

			break;
		case R.id.ll_collect:// 收藏
			intent = new Intent(this, CollectActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("uid", uid);
			break;
		case R.id.ll_ask:// 提问
			intent = new Intent(this, MyQuestionsActivity.class);
			intent.putExtra("position", 1);
			intent.putExtra("uid", uid);
			intent.putExtra(IS_MINE, false);
			break;
		case R.id.ll_post:// 文章
			intent = new Intent(this, PostAndWikiActivity.class);
			intent.putExtra("position", 0);
			intent.putExtra("uid", uid);
			intent.putExtra(IS_MINE, false);
			break;
		case R.id.ll_inter:// 互动
			intent = new Intent(this, MyInteractiveActivity.class);
			intent.putExtra("uid", uid);
			// p is 0 here and 1 for the ll_followed row, both opening MyInteractiveActivity for
			// the same uid.
			intent.putExtra("p", 0);

			intent.putExtra(IS_MINE, false);
			break;
		case R.id.ll_followed:// 粉丝
			intent = new Intent(this, MyInteractiveActivity.class);
			intent.putExtra("uid", uid);
			intent.putExtra("p", 1);

			intent.putExtra(IS_MINE, false);
			break;
		case R.id.ll_coins:// 等级
			intent = new Intent(this, LevelNickNameActivity.class);
			intent.putExtra("uid", uid);
			break;
		case R.id.ll_back:
			finish();
			break;

		case R.id.ll_wiki:
			intent = new Intent(this, PostAndWikiActivity.class);
			intent.putExtra("position", 1);
			intent.putExtra("uid", uid);
			intent.putExtra(IS_MINE, false);
			break;
		}

		if (intent != null) {
			this.startActivity(intent);
		}
	}

	/**
	 * Order matters: the views must exist before skinning, and the progress dialog is shown before
	 * the request so that updateUI can dismiss it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_his_profile);

		WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		SkinBuilder.night(mWindowManager, this);

		initView();
		res = getResources();
		uid = getIntent().getStringExtra("uid");
		showProgressDialog();
		getUserInfo();

	}

	/**
	 * Followed shows the followed label on a light grey background from SkinBuilder.generateBg,
	 * with 4dp converted to pixels; otherwise it shows the green drawable and the follow label.
	 */
	void setFollow(boolean isFollowed) {
		if (isFollowed) {
			tv_follow.setTextColor(getResources().getColor(R.color.heibai));
			tv_follow.setText(getResources().getString(R.string.followed));
			tv_follow
					.setBackgroundDrawable(SkinBuilder.generateBg(Color
							.parseColor("#F2F2F2"), 0, 0, (int) Util.dp2px(
							getResources(), 4)));
		} else {

			tv_follow.setTextColor(getResources().getColor(R.color.white));
			tv_follow.setBackgroundResource(R.drawable.green_rectangle);
			tv_follow.setText("关注他");
		}
	}

	/**
	 * followFlag 1 sends follow_user and 0 sends unfollow_user, with follow_uid as the viewed
	 * profile and uid as the logged-in viewer. On isError 0 a toast confirms and
	 * setFollow(followFlag != 0) updates the button; other replies and failures leave the button
	 * as it was.
	 */
	void follow(final int followFlag) {
		final String login_uid = AccountUtils.getUserId(this);
		HashMap<String, String> input;

		if (followFlag == 1) {
			input = HttpUtils.baseUrl("follow_user");
		} else {
			input = HttpUtils.baseUrl("unfollow_user");
		}
		input.put("follow_uid", uid);
		input.put("uid", login_uid);

		OnSucess onsucess = new OnSucess() {

			@Override
			public void onSucess(String str) {

				try {
					JSONObject json = new JSONObject(str);
					int isError = json.getInt("isError");
					if (isError == 0) {
						if (followFlag == 0) {
							AvToast.makeText(LookHisProfileActivity.this,
									"已取消关注");
						} else {
							AvToast.makeText(LookHisProfileActivity.this,
									"关注成功");
						}
						setFollow(followFlag == 0 ? false : true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		OnFailed onfailed = new OnFailed() {

			@Override
			public void onFailed(int code) {

			}
		};
		String url = HttpUtils.url("http://profile-service.example/api/v3.3/", input);
		HttpUtils.get(this, url, onsucess, onfailed);
	}

	/**
	 * Identity 10 shows the proficient badge; 1 and 2 leave the badge's visibility untouched, and
	 * any other value hides it.
	 */
	public void setExpertImageView(int user_identity) {
		switch (user_identity) {
		case 10:
			iv_proficient.setVisibility(View.VISIBLE);
			iv_proficient.setImageResource(R.drawable.myproficient);
			break;
		case 1:
		case 2:
			break;
		default:
			iv_proficient.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Must run after user is set: it hides the loading dialog, reveals the container and binds the
	 * fields of user.data.
	 */
	void updateUI() {
		dismissProgressDialog();
		ll_container.setVisibility(View.VISIBLE);
		final Login_Item_Bean bean = user.data;
		PLog.e("data:" + bean);
		String display_name = bean.getDisplay_name();
		// Names over 8 characters are cut, e.g. a 10-character name becomes its first 8 characters
		// plus three dots.
		if (display_name.length() > 8) {
			display_name = display_name.substring(0, 8) + "...";
		}

		setExpertImageView(user.data.user_identity);
		tv_username.setText(display_name);
		tv_coins.setText(String.valueOf(bean.money));
		tv_coins.setText(StringUtils.formatStr(String.valueOf(bean.money)));
		// The placeholder is set first so an empty avatar URL still shows an image; the loader
		// gets the big placeholder as its own fallback.
		iv_user_icon.setImageResource(R.drawable.icon_un_login_avatar);
		if (!TextUtils.isEmpty(bean.getShare_avatar())) {
			ImageLoaderUtils.loadImageByURL(bean.getShare_avatar(),
					iv_user_icon, this, R.drawable.icon_un_login_big_avatar);
		}

		// Tapping opens original_avatar full size, not the share avatar shown here; with no
		// original the tap does nothing.
		iv_user_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LookHisProfileActivity.this,
						ShowPicActivity.class);
				ArrayList<String> imageUrl = new ArrayList<String>();
				String avatar = bean.original_avatar;
				if (!TextUtils.isEmpty(avatar)) {
					imageUrl.add(avatar);
					intent.putExtra("imgUrls", imageUrl);
					intent.putExtra("url", avatar);
					intent.putExtra("isShowTag", false);
					startActivity(intent);
				}
			}
		});

		tv_fans_num.setText(bean.user_count.fans);
		tv_followed_num.setText(bean.user_count.follow);
		tv_rating_number.setText("Lv." + bean.level + " " + bean.getGname());
		tv_expert.setText(bean.description);

		setFollow(bean.is_follow == 0 ? false : true);

		// Experts with domains get an expert-info header. Tapping it opens ExpertInfoActivity with
		// expert_info flattened into alternating title and info strings, e.g. two entries give t1,
		// i1, t2, i2, plus the domain names. Non-experts with domains get a comma list and no
		// right arrow; with no domains the section is hidden.
		if (bean.is_expert == 1) {
			ll_expert.setVisibility(View.VISIBLE);
			if (bean.user_domain != null && bean.user_domain.size() > 0) {
				tv_expert_title.setText("专家资料");
				final ArrayList<String> userDomain = new ArrayList<String>();
				if (bean.user_domain != null) {
					for (int i = 0; i < bean.user_domain.size(); i++) {
						userDomain.add(bean.user_domain.get(i).cate);
					}
				}
				if (bean.expert_info != null && bean.expert_info.size() > 0) {
					ll_expert.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ArrayList<String> expertInfo = new ArrayList<String>();
							for (int i = 0; i < bean.expert_info.size(); i++) {
								ExpertInfo info = bean.expert_info.get(i);
								expertInfo.add(info.title);
								expertInfo.add(info.info);
							}
							Intent intent = new Intent(
									LookHisProfileActivity.this,
									ExpertInfoActivity.class);
							intent.putStringArrayListExtra("expertinfo",
									expertInfo);
							if (userDomain.size() > 0) {
								intent.putStringArrayListExtra("userDomain",
										userDomain);
							}
							startActivity(intent);
						}
					});
				}
			} else {
				ll_good.setVisibility(View.GONE);
			}

		} else {
			if (bean.user_domain != null && bean.user_domain.size() > 0) {
				ll_expert.setVisibility(View.VISIBLE);
				tv_expert_title.setText("擅长领域");
				addCategories(bean);
				iv_right.setVisibility(View.GONE);

			} else {
				ll_expert.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Joins each domain's cate with commas and strips the trailing one, e.g. A and B give A,B; an
	 * empty list leaves the text empty.
	 */
	private void addCategories(Login_Item_Bean bean) {
		ll_good.setVisibility(View.VISIBLE);
		StringBuilder sb = new StringBuilder();
		int size = bean.user_domain.size();
		for (int i = 0; i < size; i++) {
			sb.append(bean.user_domain.get(i).cate).append(",");
		}

		if (sb.toString().endsWith(",")) {// 删除最后一个,
			int lastDot = sb.toString().length() - 1;
			sb.deleteCharAt(lastDot);
		}
		tv_goodat.setText(sb.toString());
	}
}
