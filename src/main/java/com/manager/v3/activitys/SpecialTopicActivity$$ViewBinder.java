/*
 * Connects the activity's layout to its fields and click handlers for Butter Knife. bind looks up
 * each required view by id in the source, casts it to the field's type and assigns it to the
 * target. It then attaches debounced click listeners to four containers, which forward to the
 * target's comment, back, share and favarite methods. unbind clears the fields that bind set, but
 * the click listeners stay on their views.
 */
package com.manager.v3.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lantania.R;

public class SpecialTopicActivity$$ViewBinder<T extends SpecialTopicActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is absent from the source, and the quoted text
   * names the field or method in that failure message, so every id listed here must exist in the
   * inflated layout.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.read_back, "field 'read_back'");
    target.read_back = finder.castView(view, R.id.read_back, "field 'read_back'");
    view = finder.findRequiredView(source, R.id.specialtopic_title, "field 'specialtopic_title'");
    target.specialtopic_title = finder.castView(view, R.id.specialtopic_title, "field 'specialtopic_title'");
    view = finder.findRequiredView(source, R.id.ll_post, "field 'll_post'");
    target.ll_post = finder.castView(view, R.id.ll_post, "field 'll_post'");
    view = finder.findRequiredView(source, R.id.ll_words, "field 'll_words'");
    target.ll_words = finder.castView(view, R.id.ll_words, "field 'll_words'");
    view = finder.findRequiredView(source, R.id.ll_question, "field 'll_question'");
    target.ll_question = finder.castView(view, R.id.ll_question, "field 'll_question'");
    view = finder.findRequiredView(source, R.id.listview1, "field 'listview1'");
    target.listview1 = finder.castView(view, R.id.listview1, "field 'listview1'");
    view = finder.findRequiredView(source, R.id.listview2, "field 'listview2'");
    target.listview2 = finder.castView(view, R.id.listview2, "field 'listview2'");
    view = finder.findRequiredView(source, R.id.tags, "field 'tags'");
    target.tags = finder.castView(view, R.id.tags, "field 'tags'");
    // The view id is scrollview while the target field is scrollveiw; each name must stay in step
    // with the layout and the activity field respectively.
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollveiw'");
    target.scrollveiw = finder.castView(view, R.id.scrollview, "field 'scrollveiw'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    // ll_bottom is declared as a plain View, so the found view is assigned without the castView
    // type check.
    target.ll_bottom = view;
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'");
    target.tv_comment_num = finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");
    view = finder.findRequiredView(source, R.id.rl_comment_num, "field 'rl_comment_num'");
    target.rl_comment_num = finder.castView(view, R.id.rl_comment_num, "field 'rl_comment_num'");
    view = finder.findRequiredView(source, R.id.ll_special_title, "field 'll_special_title'");
    target.ll_special_title = finder.castView(view, R.id.ll_special_title, "field 'll_special_title'");
    view = finder.findRequiredView(source, R.id.nightMode_layout, "field 'nightMode_layout'");
    target.nightMode_layout = finder.castView(view, R.id.nightMode_layout, "field 'nightMode_layout'");
    view = finder.findRequiredView(source, R.id.iv_favarite, "field 'iv_favarite'");
    target.iv_favarite = finder.castView(view, R.id.iv_favarite, "field 'iv_favarite'");
    // Click methods are bound after all fields, so a handler that reads a field finds it already
    // set. Each listener is debounced, so a rapid second tap does not call the method twice.
    view = finder.findRequiredView(source, R.id.ll_comment, "method 'comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.comment();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_favarite, "method 'favarite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.favarite();
      }
    });
  }

  /**
   * Nulls exactly the fields bind assigned so the views can be released; the four click listeners
   * are not removed and still refer to target.
   */
  @Override public void unbind(T target) {
    target.read_back = null;
    target.specialtopic_title = null;
    target.ll_post = null;
    target.ll_words = null;
    target.ll_question = null;
    target.listview1 = null;
    target.listview2 = null;
    target.tags = null;
    target.scrollveiw = null;
    target.ll_bottom = null;
    target.tv_comment_num = null;
    target.rl_comment_num = null;
    target.ll_special_title = null;
    target.nightMode_layout = null;
    target.iv_favarite = null;
  }
}
