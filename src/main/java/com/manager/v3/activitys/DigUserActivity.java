/*
 * Turns each liker received from the comment detail screen into a follower-row bean, so the shared
 * user adapter can list them. ButterKnife must bind the list before the adapter attaches to it.
 */
package com.manager.v3.activitys;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.manager.adapter.UserAdapter;
import com.manager.v3.bean.CommentDetail_dig_user;
import com.manager.v3.bean.InteractiveFollowMe_myfans;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.ArrayList;

/**
 * The users who liked a comment (extra "users", from the comment detail), in a pull-refresh list
 * bound to UserAdapter; a row opens the user's profile. The refresh and load-more callbacks are
 * empty.
 */
public class DigUserActivity extends SingleTitleActivity implements PullRefreshListView.PullRefreshListViewListener{
	@Bind(R.id.list)
	PullRefreshListView list;
	UserAdapter mAdapter;
	ArrayList<CommentDetail_dig_user> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_pullrefresh_title);
		// Before this call list is still null, so it must come before initializedSetters and the
		// list setup below.
		ButterKnife.bind(this);
		mAdapter=new UserAdapter(this, 0);
		mAdapter.initializedSetters(list);
		list.setPullRefreshListViewListener(this);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
		setTitle(getString(R.string.dig_users_title));
		// The loop below requires this extra; iterating a null list throws NullPointerException.
		users = getIntent().getParcelableArrayListExtra("users");
		ArrayList<InteractiveFollowMe_myfans> rows = new ArrayList<InteractiveFollowMe_myfans>();
		for (CommentDetail_dig_user user : users) {
			InteractiveFollowMe_myfans row = new InteractiveFollowMe_myfans();
			// Only the uid, login, display name and avatar are copied; user_avatar goes into
			// avatar_url.
			row.uid = user.uid;
			row.user_login = user.user_login;
			row.display_name = user.display_name;
			row.avatar_url = user.user_avatar;
			rows.add(row);
		}
		// All converted rows are handed to the adapter in one call after the loop.
		mAdapter.addHolders(rows, true);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
}
