/*
 * Binds the QR screen's title bar, QR image and refresh icon onto the activity. Only the refresh
 * icon gets a click listener, which forwards to the activity's OnClick. Each lookup goes through
 * findRequiredView, so a missing id throws during inject.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

public class EDUMYQRCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.activity.EDUMYQRCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_zz_head, "field 'edu_zz_head'");
    target.edu_zz_head = (com.lorravan.MyView.TitleLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_zz_zxing_img, "field 'edu_zz_zxing_img'");
    target.edu_zz_zxing_img = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_zz_refresh_zxing, "field 'edu_zz_refresh_zxing' and method 'OnClick'");
    target.edu_zz_refresh_zxing = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
  }
  /**
   * Only the three field references are cleared; the refresh icon keeps its listener.
   */
  public static void reset(com.lorravan.proxy.activity.EDUMYQRCodeActivity target) {
    target.edu_zz_head = null;
    target.edu_zz_zxing_img = null;
    target.edu_zz_refresh_zxing = null;
  }
}
