/*
 * Binds OtherLoginActivity's views and clicks for ButterKnife. inject looks up each id in source
 * through the finder, casts each view and stores it in the activity's field, and routes clicks on
 * six views to the activity's single OnClick method. reset sets those fields back to null. inject
 * needs the layout to be in place already, because every lookup goes through the inflated views.
 */
package com.welbefen.client;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.app.widget.CustomEditText;

public class OtherLoginActivity$$ViewInjector {
  /**
   * Each findRequiredView call carries a description that the finder can use to report a missing
   * view. target is final so that the anonymous listeners can call back into it. Each cast follows
   * its lookup, so a view of another type fails with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final OtherLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'OnClick'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    // username and password get a field but no listener; the activity tracks their edits with its
    // own text watchers.
    target.username = (CustomEditText) finder.findRequiredView(source, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'OnClick'");
    target.imageView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'OnClick'");
    target.login_btn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tv_regist' and method 'OnClick'");
    target.tv_regist = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    // tv_corp_login and tv_forgot only get a click listener and have no field in the activity.
    view = finder.findRequiredView(source, R.id.tv_corp_login, "method 'OnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forgot, "method 'OnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Clears the six view fields only; the click listeners stay attached to the views.
   */
  public static void reset(OtherLoginActivity target) {
    target.back = null;
    target.username = null;
    target.password = null;
    target.imageView = null;
    target.login_btn = null;
    target.tv_regist = null;
  }
}
