/*
 * Binds IWillDoActivity's annotated view fields to the views found in a source, and clears them
 * again. inject looks up each id with findRequiredView, casts the view and stores it on the
 * target. The ll_switch and iv_search views also get click listeners that forward to
 * target.onViewClicked. reset sets the same eight fields back to null.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;

public class IWillDoActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here rather than leaving a field null. The
   * description string names the field, and the method if one is bound, for that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final IWillDoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.llIndicator = (LinearLayout) finder.findRequiredView(source, R.id.ll_indicator, "field 'llIndicator'");
    view = finder.findRequiredView(source, R.id.ll_switch, "field 'llSwitch' and method 'onViewClicked'");
    target.llSwitch = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.cancel = (TextView) finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch'");
    target.tvSwitch = (TextView) view;
  }

  /**
   * Clears only the fields that inject set. The click listeners stay on the views.
   */
  public static void reset(IWillDoActivity target) {
    target.ivSearch = null;
    target.llIndicator = null;
    target.llSwitch = null;
    target.cancel = null;
    target.llSearch = null;
    target.tvNum = null;
    target.emptyLayout = null;
    target.tvSwitch = null;
  }
}
