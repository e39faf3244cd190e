/*
 * Binds the username-edit screen's six views into EditUserNameActivity's fields by id, casting
 * each one to its field's type, and routes clicks on tvVertifyCode and tvSave to onViewClicked.
 * reset nulls the same six fields. The title bar id comes from com.welbefen.kit's resources and
 * the rest from com.gov.edu.emportal's.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorravan.MyView.TitleLayout;
import com.welbefen.kit.R;

public class EditUserNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.activity.EditUserNameActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source, and the quoted text names the
    // field, and where one is bound the method, in that failure message.
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = (com.lorravan.MyView.TitleLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.et_verifycode, "field 'etVerifycode'");
    target.etVerifycode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_vertify_code, "field 'tvVertifyCode' and method 'onViewClicked'");
    target.tvVertifyCode = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.et_username, "field 'etUsername'");
    target.etUsername = (android.widget.EditText) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = (android.widget.TextView) view;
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
   * Drops only the view references; the click listeners set by inject remain on the views.
   */
  public static void reset(com.lorravan.proxy.activity.EditUserNameActivity target) {
    target.titleLayout = null;
    target.etVerifycode = null;
    target.tvVertifyCode = null;
    target.etUsername = null;
    target.rlPhone = null;
    target.tvSave = null;
  }
}
