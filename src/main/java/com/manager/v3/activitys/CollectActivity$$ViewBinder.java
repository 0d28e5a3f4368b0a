/*
 * Butter Knife binding for CollectActivity. bind looks up each required view in the source and
 * stores the header, back button, list and empty-state views in the activity's fields. It also
 * attaches debounced click listeners that call question, back and plus. unbind nulls the same five
 * fields; iv_plus is only given a listener, so it is never stored or cleared here.
 */
package com.manager.v3.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.manager.view.PullRefreshListView;
import com.lantania.R;

public class CollectActivity$$ViewBinder<T extends CollectActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string is what that error
    // reports.
    view = finder.findRequiredView(source, R.id.ll_question_image, "field 'll_question_image' and method 'question'");
    target.ll_question_image = finder.castView(view, R.id.ll_question_image, "field 'll_question_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.question();
      }
    });
    view = finder.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'back'");
    target.back_button = finder.castView(view, R.id.back_button, "field 'back_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.rl_empty = finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    // iv_plus is looked up only to attach the plus handler; the activity fills its own iv_plus
    // field with findViewById.
    view = finder.findRequiredView(source, R.id.iv_plus, "method 'plus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.plus();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ll_question_image = null;
    target.back_button = null;
    target.list = null;
    target.rl_empty = null;
    target.tv_empty = null;
  }
}
