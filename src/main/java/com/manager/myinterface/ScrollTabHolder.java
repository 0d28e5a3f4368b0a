package com.manager.myinterface;

import android.widget.AbsListView;

/**
 * Pages that share one collapsing header: a page reports its list's scrolling with onScroll, and
 * is told where the header stands with adjustScroll.
 */
public interface ScrollTabHolder {
	void adjustScroll(int scrollHeight);

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
