/*
 * Binds the activity's list field: bind looks up R.id.list in the source through the finder and
 * casts it to the field's type, and unbind sets the field back to null.
 */
package com.manager.v4;

import android.view.View;

import butterknife.ButterKnife;

import com.manager.view.PullRefreshListView;
import com.lantania.R;

public class ExpertInfoActivity$$ViewBinder<T extends ExpertInfoActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.list, "field 'list'");
		target.list = finder.castView(view, R.id.list, "field 'list'");
	}

	@Override public void unbind(T target) {
		target.list = null;
	}
}
