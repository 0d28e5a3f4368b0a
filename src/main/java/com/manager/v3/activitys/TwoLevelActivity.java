/*
 * Lets the user pick sub-tags under one parent tag and submit them. onCreate reads tag_id, p and
 * tagCount from the intent. loadData fetches the sub-tags into a TwoLevelTagAdapter, which gets
 * references to the array and titleTag maps. Tapping the confirm text runs commitOrder, which
 * reads ids from those maps, caps their number with USER_MAX_TAG_NUMBER, and sends them with the
 * existing user tags. A successful submit returns USER_NEW_TAG_REQUESTCODE, Back returns
 * USER_NEW_TAG_REQUESTCODE_POST, and a submit with nothing picked just closes the screen.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.activitys.AbstractActivity;
import com.manager.adapter.TwoLevelTagAdapter;
import com.manager.beans.NewTag;
import com.manager.beans.TheTwoLevelTag;
import com.manager.beans.TheTwoLevelTagReturn;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TwoLevelActivity extends AbstractActivity implements View.OnClickListener {
	/**
	 * Null until a load succeeds; commitOrder closes the screen instead of submitting while it is
	 * null.
	 */
	TheTwoLevelTag data;
	ListView tag_list;
	TextView tv_title;
	TextView sure_text;
	TwoLevelTagAdapter mAdapter;
	int position;
	/**
	 * The count passed in under "tagCount"; commitOrder adds it to its running count when checking
	 * the limit over the array map.
	 */
	public int tagCount;

	/**
	 * Every entry's id is submitted, with no is_selected check.
	 */
	SparseArray<NewTag> titleTag = new SparseArray<NewTag>();
	/**
	 * Two levels keyed by int; only inner NewTag entries with is_selected 1 are submitted.
	 */
	SparseArray<SparseArray<NewTag>> array = new SparseArray<SparseArray<NewTag>>();

	// 标签最大化数量
	public static final int USER_MAX_TAG_NUMBER = 50;

	public static final int USER_NEW_TAG_REQUESTCODE = 200;
	public static final int USER_NEW_TAG_REQUESTCODE_POST = 201;
	String tag_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_show_tag2_);
		View ll_content = findViewById(R.id.ll_content);
		// The light background is applied only outside night mode.
		if (!SkinBuilder.isNight) {
			ll_content.setBackgroundColor(Color.parseColor("#fbfbfb"));
		}

		showProgressDialog();
		SkinBuilder.setTitleBarBgColor(findViewById(R.id.rl_top));

		sure_text = (TextView) findViewById(R.id.sure_text);
		sure_text.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tag_list = (ListView) findViewById(R.id.tag_list);

		Intent intent = getIntent();
		tag_id = intent.getStringExtra("tag_id");
		position = intent.getIntExtra("p", 0);
		tagCount = intent.getIntExtra("tagCount", 0);

		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_text:
			// Disabled so a second tap cannot submit twice; a failed or refused submit enables it
			// again.
			v.setClickable(false);
			commitOrder(v);
			break;

		default:
			break;
		}
	}

	/**
	 * The loading dialog is shown first, even on the paths that just finish.
	 */
	public void commitOrder(final View v) {
		loading("提交中");
		if (data == null) {
			finish();
		}
		else {
			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
				@Override
				public void onSucess(String response) {
					dissmissMsgDialog();
					try {
						TheTwoLevelTagReturn d = ParseJsonUtils.parseByGson(response, TheTwoLevelTagReturn.class);
						// isError 0 sets the result and finishes. Any other value, or a parse
						// exception, falls through to the toast and makes the button clickable
						// again.
						if (d.isError == 0) {
							 Intent intent = new Intent();
							 setResult(USER_NEW_TAG_REQUESTCODE, intent);
							 finish();
							 return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					AvToast.makeText(TwoLevelActivity.this, "提交失败");
					v.setClickable(true);
				};
			};

			HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

				@Override
				public void onFailed(int errorNo) {
					dissmissMsgDialog();
					AvToast.makeText(TwoLevelActivity.this, "提交失败");
					v.setClickable(true);
				}
			};

			StringBuilder stringBuilder = new StringBuilder();
			// 点击标签 在本地拼接
			int size = array.size();
			int x = 0;
			PLog.e("------------tagCount:" + tagCount + ",size:" + size);
			boolean isBreak = false;
			// x counts every inner tag visited, selected or not. With tagCount 48, the third tag
			// gives 48 + 3 = 51 > 50, so isBreak stops both loops after two tags.
			for (int i = 0; i < size; i++) {
				if (isBreak)
					break;
				int key = array.keyAt(i);
				SparseArray<NewTag> newTag2List = array.get(key);
				if (newTag2List != null) {
					int newTag2ListSize = newTag2List.size();
					if (newTag2ListSize > 0) {
						for (int j = 0; j < newTag2ListSize; j++) {
							x++;
							if (tagCount + x > USER_MAX_TAG_NUMBER) {
								isBreak = true;
								break;
							}
							int tag2Key = newTag2List.keyAt(j);
							NewTag tag = newTag2List.get(tag2Key);
							// 只拼接已选中的标签
							if (tag.is_selected == 1) {
								stringBuilder.append(tag.id).append(",");
							}
						}
					}
				}
			}

			int tSize = titleTag.size();
			for (int i = 0; i < tSize; i++) {
				x++;
				// x carries on from the loop above but tagCount is not added here. For example, if
				// x is 10 after the loop above, title tags are appended until x passes 50, which
				// allows 40 more.
				if (x > USER_MAX_TAG_NUMBER) {
					break;
				}
				int tKey = titleTag.keyAt(i);
				String value = titleTag.get(tKey).id;
				stringBuilder.append(value).append(",");
			}

			String sbResult = stringBuilder.toString();
			// Drops the trailing comma, e.g. "3,7," becomes "3,7".
			if (sbResult.endsWith(",")) {
				sbResult = sbResult.substring(0, sbResult.length() - 1);
			}
			PLog.e("sbResult:" + sbResult);

			HashMap<String, String> pair = HttpUtils.baseUrl("custom_tags");
			// The user's existing tags are joined the same way into tag_ids, or sent as an empty
			// string when absent.
			if (data.data.user_tags != null) {
				String result = stringArray2Ids(data.data.user_tags);
				pair.put("tag_ids", result);
			}
			else {
				pair.put("tag_ids", "");
			}
			// With nothing picked, no request is sent and the screen closes without setting a
			// result.
			if (!TextUtils.isEmpty(sbResult)) {
				pair.put("new_tag_ids", sbResult);
				pair.put("uid", AccountUtils.getUserId(this));

				String url = HttpUtils.url("http://app.sample.example/api/v3.3/", pair);
				HttpUtils.get(this, url, sucess, failed);
			}
			else {
				finish();
			}
		}

	}

	public void finish() {
		super.finish();

	}

	/**
	 * Back sets USER_NEW_TAG_REQUESTCODE_POST and finishes, and the key counts as handled; other
	 * keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(USER_NEW_TAG_REQUESTCODE_POST, intent);
			finish();
			res = true;
		}
		else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	/**
	 * 根据stringArray返回 93,92,10 格式的string
	 * 
	 * @param strings
	 * @return 93,92,10
	 */
	public static String stringArray2Ids(HashSet<String> strings) {
		// Joins the entries with commas, e.g. {"93","92","10"} gives "93,92,10"; null or empty
		// gives "". The order is the set's iteration order.
		String result = "";
		if (strings != null && strings.size() != 0) {
			StringBuilder sb = new StringBuilder();
			int dSize = strings.size();
			if (dSize > 0) {
				for (String sKey : strings) {
					sb.append(sKey + ",");
				}
				result = sb.toString();
				if (result.endsWith(",")) {
					result = result.substring(0, result.length() - 1);
				}
			}
		}
		else {
			result = "";
		}
		return result;
	}

	/**
	 * Same join for a list, keeping list order.
	 */
	public static String stringArray2Ids(ArrayList<String> strings) {
		String result = "";
		if (strings != null && strings.size() != 0) {
			StringBuilder sb = new StringBuilder();
			int dSize = strings.size();
			if (dSize > 0) {
				for (String sKey : strings) {
					sb.append(sKey + ",");
				}
				result = sb.toString();
				if (result.endsWith(",")) {
					result = result.substring(0, result.length() - 1);
				}
			}
		}
		else {
			result = "";
		}
		return result;
	}

	void loadData() {
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				dismissProgressDialog();
				PLog.e("response" + response);
				// A user_tags value sent as an empty string is rewritten to null, since Gson
				// throws on a string where a collection is expected.
				String s = response.replace("\"user_tags\":\"\"", "\"user_tags\":null");
				try {
					data = ParseJsonUtils.parseByGson(s, TheTwoLevelTag.class);
					mAdapter = new TwoLevelTagAdapter(TwoLevelActivity.this, 0, array, titleTag);
					mAdapter.initializedSetters(tag_list);
					mAdapter.addHolders(data.data.sub_tags);
					mAdapter.notifyDataSetChanged();
					tv_title.setText(data.data.tag.tag_name);

				} catch (Exception e) {
					e.printStackTrace();
					// A reply without its data part leaves nothing to submit from.
					data = null;
				}
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int errorNo) {
				dismissProgressDialog();
			}
		};
		HashMap<String, String> pair = HttpUtils.baseUrl("sub_tags");
		String uid = AccountUtils.getUserId(this);
		// uid is sent only when there is a signed-in id; tag_id is always sent.
		if (!TextUtils.isEmpty(uid)) {
			pair.put("uid", uid);
		}
		pair.put("tag_id", tag_id);

		String url = HttpUtils.url("http://app.sample.example/api/v3.3/", pair);
		HttpUtils.get(this, url, sucess, failed);

	}

}
