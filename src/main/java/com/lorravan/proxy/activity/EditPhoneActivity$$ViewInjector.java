/*
 * Binds the edit-phone screen's views into the activity's fields and wires two click handlers.
 * inject looks up each view in source by id through the finder, casts it to the field's declared
 * type and stores it on target, while reset nulls the same eleven fields. The title bar id comes
 * from the com.welbefen.kit resource class and every other id from com.gov.edu.emportal.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorravan.MyView.TitleLayout;
import com.welbefen.kit.R;

public class EditPhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.activity.EditPhoneActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source, and the quoted text names the
    // field in that failure message; the cast that follows throws if the layout holds a view of
    // another type under that id.
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = (com.lorravan.MyView.TitleLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_tips, "field 'tvTips'");
    target.tvTips = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.et_password, "field 'etPassword'");
    target.etPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = (android.widget.ImageView) view;
    // Only imageView and tvSave get a listener here, and both hand the clicked view to
    // onViewClicked, which branches on its id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.ll_first, "field 'llFirst'");
    target.llFirst = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.et_phone, "field 'etPhone'");
    target.etPhone = (android.widget.EditText) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.et_vertify_code, "field 'etVertifyCode'");
    target.etVertifyCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_vertify_code, "field 'tvVertifyCode'");
    target.tvVertifyCode = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.rl_vertifycode, "field 'rlVertifycode'");
    target.rlVertifycode = (android.widget.RelativeLayout) view;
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
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.rl_password, "field 'rlPassword'");
    target.rlPassword = (android.widget.RelativeLayout) view;
  }
  /**
   * Clears every reference that inject set so target no longer holds the views; the click
   * listeners set by inject stay on the views themselves.
   */
  public static void reset(com.lorravan.proxy.activity.EditPhoneActivity target) {
    target.titleLayout = null;
    target.tvTips = null;
    target.etPassword = null;
    target.imageView = null;
    target.llFirst = null;
    target.etPhone = null;
    target.etVertifyCode = null;
    target.tvVertifyCode = null;
    target.rlVertifycode = null;
    target.tvSave = null;
    target.rlPassword = null;
  }
}
