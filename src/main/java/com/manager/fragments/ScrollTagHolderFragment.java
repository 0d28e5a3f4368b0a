package com.manager.fragments;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.manager.myinterface.ScrollTabHolder;

/**
 * Base of the post list pages under AllPostFragment's header: each reports its scrolling to
 * mScrollTabHolder (the header's owner) and answers the refresh hooks.
 */
public abstract class ScrollTagHolderFragment extends Fragment implements ScrollTabHolder {
	protected ScrollTabHolder mScrollTabHolder;

	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
		mScrollTabHolder = scrollTabHolder;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
	}

	/** Reloads page 1. */
	public abstract void rfreshContent();

	/** Repaints the list (data or skin changed). */
	public abstract void noifiData();

	/** Ends the list's refresh and load-more spinners. */
	public abstract void stopListView();

	/** Whether the list shows its first row. */
	public abstract boolean isTop();
}
