/*
 * Binds SubscripActivity's two annotated views during bind and clears both fields in unbind.
 */
package com.manager.v3.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.lantania.R;

public class SubscripActivity$$ViewBinder<T extends SubscripActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, so both views must exist;
    // castView converts each found view to its field type.
    view = finder.findRequiredView(source, R.id.ll_question_image, "field 'll_question_image'");
    target.ll_question_image = finder.castView(view, R.id.ll_question_image, "field 'll_question_image'");
    view = finder.findRequiredView(source, R.id.back_button, "field 'back_button'");
    target.back_button = finder.castView(view, R.id.back_button, "field 'back_button'");
  }

  @Override
  public void unbind(T target) {
    target.ll_question_image = null;
    target.back_button = null;
  }
}
