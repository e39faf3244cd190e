/*
 * Binds the personal-info screen's views onto the activity's fields and routes three row clicks to
 * its onViewClicked handler. inject looks up each id through ButterKnife's Finder, which throws
 * when a required view is absent. It then casts the view to the field's declared type and stores
 * it. reset later nulls the stored fields. inject has to run after the activity's layout is set,
 * because the finder searches the source's view tree.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

public class EDUEditPersonalInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.activity.EDUEditPersonalInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.welbefen.kit.R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = (com.lorravan.MyView.TitleLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_login_name, "field 'tvLoginName'");
    target.tvLoginName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_name, "field 'tvPersonalName'");
    target.tvPersonalName = (android.widget.TextView) view;
    // The login-name row is both kept in a field and given a listener, so the same view object
    // serves the visibility changes and the click routing.
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.rl_login_name, "field 'rlLoginName' and method 'onViewClicked'");
    target.rlLoginName = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, top.zibin.luban.R.id.line1, "field 'line1'");
    // The divider is stored as a plain View with no cast, since only its visibility is changed.
    target.line1 = view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_phone, "field 'tvPersonalPhone'");
    target.tvPersonalPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_email, "field 'tvPersonalEmail'");
    target.tvPersonalEmail = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.rl_personal_email, "field 'rlPersonalEmail' and method 'onViewClicked'");
    target.rlPersonalEmail = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, top.zibin.luban.R.id.line3, "field 'line3'");
    target.line3 = view;
    // The phone row only gets a click listener and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.rl_phone, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }
  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(com.lorravan.proxy.activity.EDUEditPersonalInfoActivity target) {
    target.titleLayout = null;
    target.tvLoginName = null;
    target.tvPersonalName = null;
    target.rlLoginName = null;
    target.line1 = null;
    target.tvPersonalPhone = null;
    target.tvPersonalEmail = null;
    target.rlPersonalEmail = null;
    target.line3 = null;
  }
}
