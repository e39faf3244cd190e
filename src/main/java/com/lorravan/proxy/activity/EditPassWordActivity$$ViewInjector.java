/*
 * Binds the password-change screen's title bar, three password inputs, their hint and error
 * labels, their row containers and the save button to the activity's fields. Taps on save go to
 * onViewClicked. The title layout id comes from the kit library's R class and every other id from
 * the app's, matching the ids named in the activity's annotations.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welbefen.kit.R;

public class EditPassWordActivity$$ViewInjector {
  /**
   * Finds each view in source, casts it to the field's type and stores it on target. When an id is
   * absent, the quoted description names the field in the failure that findRequiredView reports.
   */
  public static void inject(final ButterKnife.Finder finder, final EditPassWordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = (com.lorravan.MyView.TitleLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.old_password, "field 'oldPassword'");
    target.oldPassword = (com.lorravan.app.widget.CustomEditText) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_old_password_wrong, "field 'tvOldPasswordWrong'");
    target.tvOldPasswordWrong = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.ll_account, "field 'llAccount'");
    target.llAccount = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.new_password, "field 'newPassword'");
    target.newPassword = (com.lorravan.app.widget.CustomEditText) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_password_tips, "field 'tvPasswordTips'");
    target.tvPasswordTips = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_password_easy, "field 'tvPasswordEasy'");
    target.tvPasswordEasy = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.ll_password, "field 'llPassword'");
    target.llPassword = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.new_password2, "field 'newPassword2'");
    target.newPassword2 = (com.lorravan.app.widget.CustomEditText) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_password_different, "field 'tvPasswordDifferent'");
    target.tvPasswordDifferent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.ll_password2, "field 'llPassword2'");
    target.llPassword2 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = (android.widget.TextView) view;
    // Attaching this listener also makes the save view clickable. That is why the activity's
    // initData, which runs after inject, turns clickability off again.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Drops every bound view reference from target, leaving the fields null until the next inject.
   */
  public static void reset(EditPassWordActivity target) {
    target.titleLayout = null;
    target.oldPassword = null;
    target.tvOldPasswordWrong = null;
    target.llAccount = null;
    target.newPassword = null;
    target.tvPasswordTips = null;
    target.tvPasswordEasy = null;
    target.llPassword = null;
    target.newPassword2 = null;
    target.tvPasswordDifferent = null;
    target.llPassword2 = null;
    target.tvSave = null;
  }
}
