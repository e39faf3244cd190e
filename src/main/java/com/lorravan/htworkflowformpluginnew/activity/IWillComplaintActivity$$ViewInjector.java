/*
 * Binds the views of the complaint screen's layout to the activity's fields, and later clears
 * them. inject looks up each required view by id in source, casts it to the field's type, and
 * attaches listeners for back, commit, the two choice icons and the verify-code text. Each of
 * those listeners forwards the click to target.onViewClicked, which tells the views apart by id.
 * reset sets every bound field to null so the activity stops referring to the views.
 */
package com.lorravan.htworkflowformpluginnew.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class IWillComplaintActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from the layout; the description string names the
   * field and method for that error.
   */
  public static void inject(ButterKnife.Finder finder, final IWillComplaintActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // The cast must match the view's real class in the layout, or it throws ClassCastException.
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.matter_text, "field 'matter_text'");
    target.matter_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_complaint_title, "field 'etComplaintTitle'");
    target.etComplaintTitle = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_complaint_des, "field 'etComplaintDes'");
    target.etComplaintDes = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_complaint_phone, "field 'etComplaintPhone'");
    target.etComplaintPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_complaint_mail, "field 'etComplaintMail'");
    target.etComplaintMail = (EditText) view;
    // The commit button shares the same handler as back; the switch in onViewClicked picks commit
    // by its id.
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_is, "field 'ivIs' and method 'onViewClicked'");
    target.ivIs = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_is, "field 'llIs'");
    target.llIs = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_no, "field 'ivNo' and method 'onViewClicked'");
    target.ivNo = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_no, "field 'llNo'");
    target.llNo = (LinearLayout) view;
    // The verify-code text is both a bound field and a click target; the countdown later writes
    // into the same view.
    view = finder.findRequiredView(source, R.id.tv_verify_code, "field 'tv_verify_code' and method 'onViewClicked'");
    target.tv_verify_code = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = (EditText) view;
  }
  /**
   * Clears exactly the fields inject assigned, listed in the same order.
   */
  public static void reset(IWillComplaintActivity target) {
    target.back = null;
    target.matter_text = null;
    target.tvTitle = null;
    target.etComplaintTitle = null;
    target.etComplaintDes = null;
    target.etComplaintPhone = null;
    target.etComplaintMail = null;
    target.tvCommit = null;
    target.ivIs = null;
    target.llIs = null;
    target.ivNo = null;
    target.llNo = null;
    target.tv_verify_code = null;
    target.etVerificationCode = null;
  }
}
