/*
 * Binds the consultation form's views to fields of an HTMIAskingDetailView and clears them again.
 * inject looks up each view by id in source, casts it to the field's type and stores it. The
 * submit button also gets a click listener that forwards to the target's onClick. reset nulls the
 * same eleven fields, so the activity stops holding its views.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.app.widget.CustomEditText;

public class HTMIAskingDetailView$$ViewInjector {
  /**
   * findRequiredView raises an error naming the described field when the id is absent from source,
   * so every id here must exist in the bound layout. Each cast assumes the layout's view type
   * matches the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.activity.HTMIAskingDetailView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.consultation, "field 'consultation'");
    target.consultation = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.consultation_department, "field 'consultation_department'");
    target.consultation_department = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.consultation_number, "field 'consultation_number'");
    target.consultation_number = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.consultation_name, "field 'consultation_name'");
    target.consultation_name = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.consultation_phone, "field 'consultation_phone'");
    target.consultation_phone = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.consultation_email, "field 'consultation_email'");
    target.consultation_email = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.consultation_postal_code, "field 'consultation_postal_code'");
    target.consultation_postal_code = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.consultation_title, "field 'consultation_title'");
    target.consultation_title = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.consultation_content, "field 'consultation_content'");
    target.consultation_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.consultation_submit, "field 'consultation_submit' and method 'onClick'");
    target.consultation_submit = (Button) view;
    // This listener routes submit taps to the activity's onClick, which then filters on the view
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }

      });
    view = finder.findRequiredView(source, R.id.edg_consultation_head, "field 'edg_consultation_head'");
    target.edg_consultation_head = (TitleLayout) view;
  }
  /**
   * Each field assigned in inject is nulled here, so a view added to inject needs a matching line
   * in reset.
   */
  public static void reset(com.lorravan.proxy.activity.HTMIAskingDetailView target) {
    target.consultation = null;
    target.consultation_department = null;
    target.consultation_number = null;
    target.consultation_name = null;
    target.consultation_phone = null;
    target.consultation_email = null;
    target.consultation_postal_code = null;
    target.consultation_title = null;
    target.consultation_content = null;
    target.consultation_submit = null;
    target.edg_consultation_head = null;
  }
}
