/*
 * Binds the seven views of the matter detail screen onto the activity's fields by resource id,
 * with ButterKnife's findRequiredView failing the bind if any of them is absent. Taps on the start
 * and end labels and on the submit button all go to the activity's one onClick, which tells them
 * apart by id, and reset sets every bound field back to null.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class EDUAddMatterDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EDUAddMatterDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edu_matter_view_head, "field 'edu_matter_view_head'");
    target.edu_matter_view_head = (com.lorravan.MyView.TitleLayout) view;
    // The start and end labels carry the click listeners, while the two time fields bound below
    // get none here; the picker opened from a label writes into its time field.
    view = finder.findRequiredView(source, R.id.edu_matter_authorization_start, "field 'edu_matter_authorization_start' and method 'onClick'");
    target.edu_matter_authorization_start = (com.lorravan.MyView.FloatLabeledEditText) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edu_matter_authorization_end, "field 'edu_matter_authorization_end' and method 'onClick'");
    target.edu_matter_authorization_end = (com.lorravan.MyView.FloatLabeledEditText) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edu_matter_authorization_start_time, "field 'edu_matter_authorization_start_time'");
    target.edu_matter_authorization_start_time = (com.lorravan.app.widget.CustomEditText) view;
    view = finder.findRequiredView(source, R.id.edu_matter_authorization_end_time, "field 'edu_matter_authorization_end_time'");
    target.edu_matter_authorization_end_time = (com.lorravan.app.widget.CustomEditText) view;
    // The title list gets no listener; its rows come from the activity's adapter.
    view = finder.findRequiredView(source, R.id.edu_matter_title_rv, "field 'edu_matter_title_rv'");
    target.edu_matter_title_rv = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.matter_submit, "field 'matter_submit' and method 'onClick'");
    target.matter_submit = (android.widget.Button) view;
    // This submit listener is the third of three that share target.onClick.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the references are cleared; the listeners added by inject remain on the views.
   */
  public static void reset(EDUAddMatterDetailActivity target) {
    target.edu_matter_view_head = null;
    target.edu_matter_authorization_start = null;
    target.edu_matter_authorization_end = null;
    target.edu_matter_authorization_start_time = null;
    target.edu_matter_authorization_end_time = null;
    target.edu_matter_title_rv = null;
    target.matter_submit = null;
  }
}
