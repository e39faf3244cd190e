/*
 * Wires the add-service screen's back arrow and commit text so a tap on either goes to
 * AddServiceActivity.onViewClicked, which tells them apart by view id.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class AddServiceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddServiceActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, so both views must exist
    // before inject is called.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nothing needs clearing here, because inject stores no view in the target's fields.
   */
  @SuppressWarnings("UnusedDeclaration")
  public static void reset(AddServiceActivity target) {
  }
}
