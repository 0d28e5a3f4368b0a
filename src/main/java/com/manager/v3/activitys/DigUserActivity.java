package com.manager.v3.activitys;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.manager.adapter.UserAdapter;
import com.manager.v3.bean.CommentDetail_dig_user;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.ArrayList;

/**
 * A pull-refresh list bound to UserAdapter. The refresh and load-more callbacks are empty, and
 * users is never filled here.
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
		// Must follow setContentView, otherwise the list view does not exist yet.
		ButterKnife.bind(this);
		mAdapter=new UserAdapter(this, 0);
		mAdapter.initializedSetters(list);
		list.setPullRefreshListViewListener(this);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
}
