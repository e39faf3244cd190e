/*
 * Binds the summary-evaluation screen's views to the activity's fields by id and sends taps on the
 * back image to the activity's click handler. reset drops those references again.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class EDUSummaryEvaluation$$ViewInjector {
  /**
   * Finds each view in source, casts it to the field's declared type and stores it on target. A
   * layout view of another type fails the cast with ClassCastException.
   */
  public static void inject(final ButterKnife.Finder finder, final EDUSummaryEvaluation target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg' and method 'setOnClick'");
    target.leftImg = (android.widget.ImageView) view;
    // Passes the tapped view to target.setOnClick, whose switch on the view id matches left_img.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.center_title, "field 'centerTitle'");
    target.centerTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (com.lorravan.MyView.EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.web_tencent, "field 'mWeb'");
    target.mWeb = (com.tencent.smtt.sdk.WebView) view;
  }

  /**
   * Nulls every bound field, so target no longer holds its views until inject runs again.
   */
  public static void reset(EDUSummaryEvaluation target) {
    target.leftImg = null;
    target.rightImg = null;
    target.centerTitle = null;
    target.progressBar = null;
    target.emptyLayout = null;
    target.mWeb = null;
  }
}
