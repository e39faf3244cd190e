/*
 * Binds the views of EDUPersonalInfoMationActivity to its fields, wires its click handlers, and
 * later unbinds them. inject looks up each view by ID in source through the ButterKnife finder,
 * casts it to the field's type and stores it on target. Three of the views also get a listener
 * that forwards to target.OnClick, which tells them apart by view ID. reset sets every field that
 * inject assigned back to null, so it belongs after inject, once the views are no longer needed.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorravan.MyView.TitleLayout;
import com.welbefen.kit.R;

/**
 * Holds no state of its own; both methods are static and work only on the target passed in.
 */
public class EDUPersonalInfoMationActivity$$ViewInjector {
  /**
   * ButterKnife.inject(this) in the activity passes the activity as both target and source.
   * findRequiredView throws if an ID is not found in source, and the quoted string names the field
   * in that error. A view of another class fails at the cast with ClassCastException, so layout
   * and field types must agree.
   */
  public static void inject(ButterKnife.Finder finder, final EDUPersonalInfoMationActivity target, Object source) {
    // One local is reused for every lookup, and each field is assigned right after its own lookup,
    // so a failure part-way leaves the earlier fields already set.
    View view;
    // The title layout ID comes from com.welbefen.kit.R, the R imported in this file. Every other
    // ID is qualified with com.gov.edu.emportal.R, matching the activity's annotations.
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = (TitleLayout) view;
    // The first of three views whose description also names 'OnClick'. The listener below captures
    // target, which is why the parameter is declared final.
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_edit_personal, "field 'edu_edit_personal' and method 'OnClick'");
    target.edu_edit_personal = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // Passes on the clicked view itself, so OnClick can switch on its ID to pick the edit,
          // change-password or sign-out action.
          target.OnClick(p0);
        }
      });
    // The value TextViews follow; only their lookups happen here, since swithView in the activity
    // fills their text.
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_level, "field 'tv_personal_level'");
    target.tv_personal_level = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_name, "field 'tv_personal_name'");
    target.tv_personal_name = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_nation, "field 'tv_personal_nation'");
    target.tv_personal_nation = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_gender, "field 'tv_personal_gender'");
    target.tv_personal_gender = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_sfz, "field 'tv_personal_sfz'");
    target.tv_personal_sfz = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_identification_number, "field 'tv_personal_identification_number'");
    target.tv_personal_identification_number = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_phone, "field 'tv_personal_phone'");
    target.tv_personal_phone = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_email, "field 'tv_personal_email'");
    target.tv_personal_email = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_legal_name, "field 'tv_personal_legal_name'");
    target.tv_personal_legal_name = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_legal_credit_code, "field 'tv_personal_legal_credit_code'");
    target.tv_personal_legal_credit_code = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_legal_type, "field 'tv_personal_legal_type'");
    target.tv_personal_legal_type = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_legal_dbr_name, "field 'tv_personal_legal_dbr_name'");
    target.tv_personal_legal_dbr_name = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_legal_identification_number, "field 'tv_personal_legal_identification_number'");
    target.tv_personal_legal_identification_number = (TextView) view;
    // Bound as a TextView; the activity writes the nation value into this field rather than into
    // tv_personal_nation.
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_line_nation, "field 'edu_line_nation'");
    target.edu_line_nation = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_legal_start_time, "field 'tv_personal_legal_start_time'");
    target.tv_personal_legal_start_time = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_legal_end_time, "field 'tv_personal_legal_end_time'");
    target.tv_personal_legal_end_time = (TextView) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.tv_personal_legal_state, "field 'tv_personal_legal_state'");
    target.tv_personal_legal_state = (TextView) view;
    // Second clickable row; its clicks take the change-password branch of OnClick.
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_change_pwd, "field 'edu_change_pwd' and method 'OnClick'");
    target.edu_change_pwd = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_quick_login, "field 'edu_quick_login'");
    target.edu_quick_login = (RelativeLayout) view;
    // The only Button among the clickable views; its clicks take the sign-out branch of OnClick.
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_sign_out, "field 'edu_sign_out' and method 'OnClick'");
    target.edu_sign_out = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    // From here on come the row containers whose visibility swithView toggles by account type.
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_smdj, "field 'edu_personal_smdj'");
    target.edu_personal_smdj = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_name, "field 'edu_personal_name'");
    target.edu_personal_name = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_nation, "field 'edu_personal_nation'");
    target.edu_personal_nation = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_gender, "field 'edu_personal_gender'");
    target.edu_personal_gender = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_sfz, "field 'edu_personal_sfz'");
    target.edu_personal_sfz = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_identification_number, "field 'edu_personal_identification_number'");
    target.edu_personal_identification_number = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_legal_person_name, "field 'edu_legal_person_name'");
    target.edu_legal_person_name = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_credit_code, "field 'edu_credit_code'");
    target.edu_credit_code = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_legal_type, "field 'edu_personal_legal_type'");
    target.edu_personal_legal_type = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_legal_dbr_name, "field 'edu_personal_legal_dbr_name'");
    target.edu_personal_legal_dbr_name = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_legal_identification_number, "field 'edu_personal_legal_identification_number'");
    target.edu_personal_legal_identification_number = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_legal_start_time, "field 'edu_personal_legal_start_time'");
    target.edu_personal_legal_start_time = (RelativeLayout) view;
    // The ID and field name must match the activity's annotation exactly; the quoted description
    // only feeds the error text.
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_legal_edn_time, "field 'edu_personal_legal_edn_time'");
    target.edu_personal_legal_edn_time = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.edu_personal_legal_state, "field 'edu_personal_legal_state'");
    target.edu_personal_legal_state = (RelativeLayout) view;
    // Looked up last; the activity fills it in both the natural-person and the corporate layouts.
    view = finder.findRequiredView(source, com.gov.edu.emportal.R.id.login_name, "field 'loginName'");
    target.loginName = (TextView) view;
  }

  /**
   * Drops the activity's references to the bound views by nulling each field that inject set.
   */
  public static void reset(EDUPersonalInfoMationActivity target) {
    // Fields are cleared in the same order inject assigns them, which makes it easy to check that
    // none is missed when a binding is added to both methods.
    target.titleLayout = null;
    target.edu_edit_personal = null;
    target.tv_personal_level = null;
    target.tv_personal_name = null;
    target.tv_personal_nation = null;
    target.tv_personal_gender = null;
    target.tv_personal_sfz = null;
    target.tv_personal_identification_number = null;
    target.tv_personal_phone = null;
    target.tv_personal_email = null;
    target.tv_personal_legal_name = null;
    target.tv_personal_legal_credit_code = null;
    target.tv_personal_legal_type = null;
    target.tv_personal_legal_dbr_name = null;
    target.tv_personal_legal_identification_number = null;
    target.edu_line_nation = null;
    target.tv_personal_legal_start_time = null;
    target.tv_personal_legal_end_time = null;
    target.tv_personal_legal_state = null;
    target.edu_change_pwd = null;
    target.edu_quick_login = null;
    target.edu_sign_out = null;
    target.edu_personal_smdj = null;
    target.edu_personal_name = null;
    target.edu_personal_nation = null;
    target.edu_personal_gender = null;
    target.edu_personal_sfz = null;
    target.edu_personal_identification_number = null;
    target.edu_legal_person_name = null;
    target.edu_credit_code = null;
    target.edu_personal_legal_type = null;
    target.edu_personal_legal_dbr_name = null;
    target.edu_personal_legal_identification_number = null;
    target.edu_personal_legal_start_time = null;
    target.edu_personal_legal_edn_time = null;
    target.edu_personal_legal_state = null;
    target.loginName = null;
  }
}
