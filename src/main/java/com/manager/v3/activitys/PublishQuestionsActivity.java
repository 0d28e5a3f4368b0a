/*
 * Publishes a question with its title, text, one category, an optional gold reward and any number
 * of invited users. onCreate starts three independent GET requests whose replies fill rows of
 * tappable chips; taps store the picks in the fields. The publish button reads those fields, posts
 * them in one request, and on success updates the stored gold and returns RESULT_PUBLISHED to the
 * caller.
 */
package com.manager.v3.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manager.beans.BaseModel;
import com.manager.beans.ask.bean.AskCategory;
import com.manager.beans.ask.bean.AskCategory_subcates;
import com.manager.beans.ask.bean.Ask_offerareward;
import com.manager.beans.ask.bean.Invite_user;
import com.manager.beans.ask.bean.TheAskCategory;
import com.manager.beans.ask.bean.The_Ask_offerareward;
import com.manager.beans.ask.bean.The_Invite_user;
import com.manager.dao.Login_Item_Bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks a question (started for a result by the Q&A tab): its title and text, a category
 * (ask_category), a gold reward (ask_offerareward: none or one of three options) and the users to
 * invite (invite_user). Publishing (pub_question) returns 200.
 */
public class PublishQuestionsActivity extends SingleTitleActivity {
	public static final int RESULT_PUBLISHED = 200;
	EditText et_title, et_content;
	/**
	 * This stays empty until a category chip is tapped, and is sent that way if none is.
	 */
	String cateId = "";
	/**
	 * It defaults to 0, the value of the "no reward" chip that starts selected.
	 */
	int reward;
	final ArrayList<Invite_user> invited = new ArrayList<Invite_user>();
	/**
	 * It is set while a publish request is in flight so a second tap sends nothing; both the
	 * success and the failure callbacks clear it.
	 */
	boolean sending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.ask_title));
		setThreeTitle(getString(R.string.publish));
		setContentView(R.layout.publish_question);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		// The three loads may answer in any order; each fills only its own row.
		load("ask_category", new Loaded() {
			@Override
			public void loaded(String response) {
				TheAskCategory bean = ParseJsonUtils.parseByGson(response, TheAskCategory.class);
				LinearLayout cates = (LinearLayout) findViewById(R.id.ll_cates);
				for (AskCategory c : bean.data) {
					for (final AskCategory_subcates sub : c.sub_cates) {
						// Every subcategory of every category goes into one row, labelled
						// "category·subcategory", so select leaves one of them chosen across all
						// categories.
						chip(cates, c.cate + "·" + sub.cate, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								cateId = sub.id;
								select((LinearLayout) v.getParent(), v);
							}
						});
					}
				}
			}
		});
		load("ask_offerareward", new Loaded() {
			@Override
			public void loaded(String response) {
				Ask_offerareward offer = ParseJsonUtils.parseByGson(response, The_Ask_offerareward.class).data;
				((TextView) findViewById(R.id.tv_gold)).setText(getString(R.string.my_gold, offer.my_gold));
				LinearLayout rewards = (LinearLayout) findViewById(R.id.ll_rewards);
				// 0 comes first, giving the "no reward" chip, followed by the three amounts the
				// server offers.
				for (final int gold : new int[] {0, offer.gold_option_1, offer.gold_option_2, offer.gold_option_3}) {
					View chip = chip(rewards, gold == 0 ? getString(R.string.no_reward) : String.valueOf(gold), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reward = gold;
							select((LinearLayout) v.getParent(), v);
						}
					});
					// This preselects the "no reward" chip to match the reward field's default.
					chip.setSelected(gold == 0);
				}
			}
		});
		load("invite_user", new Loaded() {
			@Override
			public void loaded(String response) {
				LinearLayout users = (LinearLayout) findViewById(R.id.ll_invite);
				for (final Invite_user user : ParseJsonUtils.parseByGson(response, The_Invite_user.class).data) {
					chip(users, user.display_name, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Invite chips toggle on their own instead of going through select, so
							// several users can be chosen; the checked flag lives on the bean.
							user.isChecked = !user.isChecked;
							v.setSelected(user.isChecked);
							if (user.isChecked) {
								invited.add(user);
							} else {
								invited.remove(user);
							}
						}
					});
				}
			}
		});
	}

	interface Loaded {
		void loaded(String response);
	}

	/**
	 * This sends action with the current user id and hands the reply to loaded. Any exception
	 * thrown while parsing or building the row is printed and dropped, so a bad reply leaves that
	 * row empty.
	 */
	void load(String action, final Loaded loaded) {
		HashMap<String, String> input = HttpUtils.baseUrl(action);
		input.put("uid", AccountUtils.getUserId(this));
		HttpUtils.get(this, HttpUtils.getUrl(input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				try {
					loaded.loaded(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	View chip(LinearLayout parent, String text, View.OnClickListener listener) {
		// Passing parent with false gives the chip the row's layout params without attaching it;
		// addView then attaches it.
		TextView chip = (TextView) getLayoutInflater().inflate(R.layout.ask_chip, parent, false);
		chip.setText(text);
		chip.setOnClickListener(listener);
		parent.addView(chip);
		return chip;
	}

	/** One chosen chip in a row. */
	void select(LinearLayout row, View chosen) {
		for (int i = 0; i < row.getChildCount(); i++) {
			row.getChildAt(i).setSelected(row.getChildAt(i) == chosen);
		}
	}

	@Override
	public void onThreeClick(View v) {
		String title = et_title.getText().toString().trim();
		// An empty or whitespace-only title is refused before the in-flight check, so the toast
		// shows even during a send.
		if (TextUtils.isEmpty(title)) {
			AvToast.makeText(this, getString(R.string.ask_empty));
			return;
		}
		if (sending) {
			return;
		}
		sending = true;
		StringBuilder uids = new StringBuilder();
		// This joins the invited IDs with commas: IDs 3 and 7 give "3,7", and none gives "".
		for (Invite_user user : invited) {
			uids.append(uids.length() > 0 ? "," : "").append(user.ID);
		}
		HashMap<String, String> input = HttpUtils.baseUrl("pub_question");
		input.put("uid", AccountUtils.getUserId(this));
		input.put("q_title", title);
		input.put("q_content", et_content.getText().toString().trim());
		input.put("cate_id", cateId);
		input.put("offer_reward", String.valueOf(reward));
		input.put("invite_uids", uids.toString());
		HttpUtils.post(this, HttpUtils.HOST, input, new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				sending = false;
				BaseModel<?> reply = ParseJsonUtils.parseByGson(response, BaseModel.class);
				// On a non-zero isError the server's message is shown and the screen stays open.
				if (reply.isError != 0) {
					AvToast.makeText(PublishQuestionsActivity.this, reply.errorMsg);
					return;
				}
				// the reward is paid: the account keeps the gold that is left
				Login_Item_Bean account = AccountUtils.getAccount(PublishQuestionsActivity.this);
				// The gold left after paying the reward is taken from the reply's my_gold; the
				// cast through Number accepts whatever numeric type the parser produced.
				account.money = ((Number) ((Map<?, ?>) reply.data).get("my_gold")).intValue();
				AccountUtils.writeAccount(account, PublishQuestionsActivity.this);
				AvToast.makeText(PublishQuestionsActivity.this, getString(R.string.ask_done));
				// The result is set before finish so that the caller sees RESULT_PUBLISHED.
				setResult(RESULT_PUBLISHED);
				finish();
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				sending = false;
				AvToast.makeText(PublishQuestionsActivity.this, getString(R.string.network_error));
			}
		});
	}
}
