/*
 * Binds the login button and cancel text of the web-login confirmation screen onto the activity.
 * It routes clicks on both to the activity's single OnClick method, which tells them apart by id.
 * findRequiredView throws when either id is missing from the layout.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

public class EDULoginWebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.activity.EDULoginWebActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_web_login_btn, "field 'edu_web_login_btn' and method 'OnClick'");
    target.edu_web_login_btn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_web_cancel_login, "field 'edu_web_cancel_login' and method 'OnClick'");
    target.edu_web_cancel_login = (android.widget.TextView) view;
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
   * Clears both field references. The listeners wired in inject remain on the views.
   */
  public static void reset(com.lorravan.proxy.activity.EDULoginWebActivity target) {
    target.edu_web_login_btn = null;
    target.edu_web_cancel_login = null;
  }
}
