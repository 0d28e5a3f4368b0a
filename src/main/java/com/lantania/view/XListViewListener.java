package com.lantania.view;

import com.manager.view.PullRefreshListView;

/**
 * The pull callbacks of XSearchListView: those of the main version's PullRefreshListView.
 */
public interface XListViewListener extends PullRefreshListView.PullRefreshListViewListener {
}
