/*
 * Finds the required view with id list in the source and casts it into the target's list field;
 * unbind sets that field back to null.
 */
package com.manager.v3.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.manager.view.PullRefreshListView;
import com.lantania.R;

public  class DigUserActivity$$ViewBinder<T extends DigUserActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.list, "field 'list'");
		target.list = finder.castView(view, R.id.list, "field 'list'");
	}

	@Override public void unbind(T target) {
		target.list = null;
	}
}
