/*
 * Base class for the pull-refresh list fragments. It inflates the shared list layout, finds the
 * empty-state views and wires itself as the list's refresh and load-more listener. It then calls
 * createAdapter, which each subclass uses to assign mAdapter before the adapter is attached.
 * Load-more starts off and refresh starts on. setEmpty and clearEmptView switch between the list
 * and the empty layout.
 */
package com.manager.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.BaseFragment;
import com.manager.view.PullRefreshListView;
import com.manager.view.PullRefreshListView.PullRefreshListViewListener;
import com.lantania.R;

public abstract class PullRefreshFragment<T> extends BaseFragment implements
		PullRefreshListViewListener {

	View root;
	protected int p = 1;
	protected int totalPage;
	PullRefreshListView mListView;
	TextView tv_empty;
	ImageView iv_empty;
	protected RelativeLayout rl_empty;
	AbsBaseAdapter<T> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.single_pullrefresh_title, null);
		rl_empty = (RelativeLayout) root.findViewById(R.id.rl_empty);
		iv_empty = (ImageView) root.findViewById(R.id.iv_empty);
		// progressBar is a field inherited from BaseFragment.
		progressBar = (ImageView) root.findViewById(R.id.progressBar);
		iv_empty.setImageResource(R.drawable.none);
		mListView = (PullRefreshListView) root.findViewById(R.id.list);
		mListView.setPullRefreshListViewListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		// Must assign mAdapter, because the next line uses it; tv_empty is found only after this
		// call, so createAdapter must not call setEmpty or setEmptyText itself.
		createAdapter();
		mAdapter.initializedSetters(mListView);
		tv_empty = (TextView) root.findViewById(R.id.tv_empty);
		return root;
	}

	@Override
	public void hideProgress() {
		super.hideProgress();
	}
	@Override
	public void showProgress() {
		super.showProgress();
	}
	
	/**
	 * Hides the list entirely and shows the empty layout; clearEmptView switches the two back.
	 */
	public void setEmpty(String text){
		tv_empty.setText(text);
		iv_empty.setImageResource(R.drawable.none);
		mListView.setVisibility(View.GONE);
		rl_empty.setVisibility(View.VISIBLE);
	}
	
	public void clearEmptView(){
		mListView.setVisibility(View.VISIBLE);
		rl_empty.setVisibility(View.GONE);
	}
	
	protected abstract void createAdapter();

	protected void setEmptyText(String text){
		tv_empty.setText(text);
	}
	@Override
	public abstract void onLoadMore();

	@Override
	public abstract void onRefresh();

	/**
	 * Ends both the load-more and the refresh indicator; subclasses call it after every outcome.
	 */
	void stop() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
}
