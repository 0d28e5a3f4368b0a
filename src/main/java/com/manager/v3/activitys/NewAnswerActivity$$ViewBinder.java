/*
 * Connects NewAnswerActivity's annotated fields and click methods to its layout. For each id it
 * fetches a required view, stores it in the target field where one exists, and attaches a
 * debouncing listener that calls comment, back or cancel. Butter Knife's findRequiredView throws
 * when an id is missing from the layout, so bind fails early rather than leaving a null field.
 */
package com.manager.v3.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantania.R;

public class NewAnswerActivity$$ViewBinder<T extends NewAnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_text_num, "field 'tv_text_num'");
    target.tv_text_num = finder.castView(view, R.id.tv_text_num, "field 'tv_text_num'");
    // One lookup serves both the field and the listener, and the description string names both for
    // the error message.
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'comment'");
    target.tv_comment = finder.castView(view, R.id.tv_comment, "field 'tv_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.comment();
      }
    });
    view = finder.findRequiredView(source, R.id.nightMode_layout, "field 'nightMode'");
    target.nightMode = finder.castView(view, R.id.nightMode_layout, "field 'nightMode'");
    // content_relative has no field; it is looked up only to attach the back listener.
    view = finder.findRequiredView(source, R.id.content_relative, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  /**
   * Only the three fields are cleared here; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tv_text_num = null;
    target.tv_comment = null;
    target.nightMode = null;
  }
}
