/*
 * Looks up each view of the agent account update screen by id through the ButterKnife finder and
 * casts it into the matching field of the target activity. The two time labels, the eye image and
 * the complete button also get click listeners, and each forwards to the target's single OnClick
 * handler. reset nulls the same seven fields that inject sets. inject needs the layout already in
 * place so that every id resolves.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.app.widget.CustomEditText;

public class EDUAgentAccountUpdateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, EDUAgentAccountUpdateActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that failure. Every view listed here must therefore exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.edu_change_agent_title, "field 'edu_change_agent_title'");
    target.edu_change_agent_title = (TitleLayout) view;
    view = finder.findRequiredView(source, R.id.edu_agent_user, "field 'edu_agent_user'");
    target.edu_agent_user = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.edu_agent_authorization_start_time, "field 'edu_agent_authorization_start_time' and method 'OnClick'");
    target.edu_agent_authorization_start_time = (TextView) view;
    // Each listener passes the tapped view itself, so OnClick can branch on the view's id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edu_agent_authorization_end_time, "field 'edu_agent_authorization_end_time' and method 'OnClick'");
    target.edu_agent_authorization_end_time = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imageView, "field '_imageView' and method 'OnClick'");
    target._imageView = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edu_agent_user_pwd, "field 'edu_agent_user_pwd'");
    // The password field only gets a field binding; the eye image above toggles its masking.
    target.edu_agent_user_pwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.edu_complete_btn, "field 'edu_complete_btn' and method 'OnClick'");
    target.edu_complete_btn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set by inject stay attached to their views.
   */
  public static void reset(EDUAgentAccountUpdateActivity target) {
    target.edu_change_agent_title = null;
    target.edu_agent_user = null;
    target.edu_agent_authorization_start_time = null;
    target.edu_agent_authorization_end_time = null;
    target._imageView = null;
    target.edu_agent_user_pwd = null;
    target.edu_complete_btn = null;
  }
}
