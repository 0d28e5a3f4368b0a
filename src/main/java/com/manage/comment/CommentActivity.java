/*
 * Lists the comments of one object page by page from the comment_list request and lets the user
 * write a new one. onResume calls onRefresh, which resets p to 1 and calls loadData; onLoadMore
 * raises p first. Each reply stops both pull indicators, replaces the rows on page 1 or appends
 * them otherwise, sets the count title and decides whether load-more stays on. setPraiseOfHttp is
 * static and sends a like for any activity that shows comments.
 */
package com.manage.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.manager.adapter.CommentActivityListAdapter;
import com.manager.beans.BaseModel;
import com.manager.dao.NewAnswerBean;
import com.manager.dao.Window_Commen_Bean;
import com.manager.dao.Window_Commen_data_hot_comments_Bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.DevicesUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.IntentUtils;
import com.manager.v3.activitys.CommentDetailActivity;
import com.manager.v3.activitys.SingleTitleActivity;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The comments of a post, wiki entry or topic ("type" post|wiki|topic, "object_id"), newest first,
 * 20 a page. A row opens its detail; the bar at the bottom writes a new comment. The list loads
 * again whenever the screen comes back (after writing, logging in or liking in the detail).
 */
public class CommentActivity extends SingleTitleActivity implements PullRefreshListView.PullRefreshListViewListener {
	PullRefreshListView list;
	CommentActivityListAdapter mAdapter;
	String type, object_id;
	/**
	 * Page to ask for next; 1 means the reply replaces the rows instead of adding to them.
	 */
	int p = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity);
		setTitle(getString(R.string.comment_title));
		type = getIntent().getStringExtra("type");
		object_id = getIntent().getStringExtra("object_id");
		list = (PullRefreshListView) findViewById(R.id.list);
		list.setPullRefreshListViewListener(this);
		// Load-more stays off until a reply reports more pages than p.
		list.setPullLoadEnable(false);
		list.setEmptyView(findViewById(R.id.tv_empty));
		mAdapter = new CommentActivityListAdapter(this, 0, null);
		mAdapter.initializedSetters(list);
		findViewById(R.id.tv_write).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out tap goes to login; since onResume reloads, returning from either
				// screen refreshes the list.
				if (!AccountUtils.isLogin(CommentActivity.this)) {
					AccountUtils.toLoginActivity(CommentActivity.this);
				} else {
					IntentUtils.toNewAnswerActivity(CommentActivity.this, new NewAnswerBean(type, "", object_id, ""));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// No load happens in onCreate; this call does the first one and every reload after.
		onRefresh();
	}

	void loadData() {
		HashMap<String, String> input = HttpUtils.baseUrl("comment_list", String.valueOf(p));
		input.put("type", type);
		input.put("object_id", object_id);
		String uid = AccountUtils.getUserId(this);
		// uid is sent only when someone is logged in.
		if (!TextUtils.isEmpty(uid)) {
			input.put("uid", uid);
		}
		HttpUtils.get(this, HttpUtils.getUrl(input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				list.stopRefresh();
				list.stopLoadMore();
				try {
					Window_Commen_Bean bean = ParseJsonUtils.parseByGson(response, Window_Commen_Bean.class);
					// A non-zero isError shows the server's message and leaves the rows as they
					// were.
					if (bean.getIsError() != 0) {
						AvToast.makeText(CommentActivity.this, bean.getErrorMsg());
						return;
					}
					// The rows are copied into a new list, so the adapter holds its own list
					// rather than the bean's.
					mAdapter.addHolders(new ArrayList<Window_Commen_data_hot_comments_Bean>(bean.getData().new_comments), p == 1);
					((TextView) findViewById(R.id.tv_title_)).setText(getString(R.string.comment_count_title, bean.getData().comment_count));
					// Example: total_page 3 keeps load-more on for p 1 and 2 and turns it off once
					// page 3 arrives.
					list.setPullLoadEnable(p < bean.getData().total_page);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				list.stopRefresh();
				list.stopLoadMore();
				AvToast.makeText(CommentActivity.this, getString(R.string.network_error));
			}
		});
	}

	@Override
	public void onRefresh() {
		p = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		p++;
		loadData();
	}

	/**
	 * Opens a comment's detail (replies, likers); coming back reloads the list.
	 */
	public void startDetailActivity(String commentId, int isDig, boolean isHot, int position) {
		Intent intent = new Intent(this, CommentDetailActivity.class);
		intent.putExtra("id", commentId);
		intent.putExtra("isDig", isDig);
		intent.putExtra("isHot", isHot);
		intent.putExtra("p", position);
		startActivity(intent);
	}

	/**
	 * Likes a comment for the logged-in user. Logged out, it asks for a login instead, and the
	 * comment may be liked again afterwards.
	 */
	public static void setPraiseOfHttp(final String commentId, final Activity activity) {
		String uid = AccountUtils.getUserId(activity);
		if (TextUtils.isEmpty(uid)) {
			// Removes commentId from the comment_zan preferences before the login screen opens,
			// and no request is sent.
			activity.getSharedPreferences("comment_zan", Context.MODE_PRIVATE).edit().remove(commentId).apply();
			AccountUtils.toLoginActivity(activity);
			return;
		}
		HashMap<String, String> input = HttpUtils.baseUrl("comment_praise");
		input.put("comment_ID", commentId);
		input.put("uid", uid);
		input.put("UDID", DevicesUtils.getDeviceId(activity));
		// Only a reply with non-zero isError shows a message; no failure callback is given.
		HttpUtils.get(activity, HttpUtils.getUrl(input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				BaseModel<?> reply = ParseJsonUtils.parseByGson(response, BaseModel.class);
				if (reply != null && reply.isError != 0) {
					AvToast.makeText(activity, reply.errorMsg);
				}
			}
		}, null);
	}
}
