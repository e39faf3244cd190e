/*
 * Binds the six views of the add-matter screen onto the activity's fields by resource id, with
 * ButterKnife's findRequiredView failing the bind if any of them is absent, and sends clicks on
 * the btn_matter_complaint button and the select-all checkbox to the activity's one onClick; reset
 * sets the same six fields back to null.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class EDUAddMatterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EDUAddMatterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edu_matter_add_layout, "field 'edu_matter_add_layout'");
    target.edu_matter_add_layout = (com.lorravan.MyView.TitleLayout) view;
    view = finder.findRequiredView(source, R.id.rv_matter_add, "field 'rv_matter_add'");
    target.rv_matter_add = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.edit_matter_add, "field 'edit_matter_add'");
    target.edit_matter_add = (android.widget.EditText) view;
    // The description names both the field and the method, so the error for a missing view says
    // which binding needed it.
    view = finder.findRequiredView(source, R.id.btn_matter_complaint, "field 'btn_matter_complaint' and method 'onClick'");
    target.btn_matter_complaint = (android.widget.Button) view;
    // Both listeners forward to the same target.onClick, which tells the button and the checkbox
    // apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_matter_add, "field 'cb_matter_add' and method 'onClick'");
    target.cb_matter_add = (android.widget.CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edu_matter_empty_view, "field 'edu_matter_empty_view'");
    target.edu_matter_empty_view = (com.lorravan.MyView.EmptyLayout) view;
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(EDUAddMatterActivity target) {
    target.edu_matter_add_layout = null;
    target.rv_matter_add = null;
    target.edit_matter_add = null;
    target.btn_matter_complaint = null;
    target.cb_matter_add = null;
    target.edu_matter_empty_view = null;
  }
}
