/*
 * Looks up the required gridview during bind, casts it into SubscriptionCategoryActivity's
 * gridview field, and sets that field back to null in unbind.
 */
package com.manager.v3.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.lantania.R;

public class SubscriptionCategoryActivity$$ViewBinder<T extends SubscriptionCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  @Override
  public void unbind(T target) {
    target.gridview = null;
  }
}
