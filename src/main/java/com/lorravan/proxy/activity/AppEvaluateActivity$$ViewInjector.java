/*
 * Binds AppEvaluateActivity's four layout views to its fields, sends clicks on back, etEvalute and
 * tvCommit to its onViewClicked, and clears those fields on reset.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class AppEvaluateActivity$$ViewInjector {
  /**
   * One View variable is reused for each lookup. Each cast must match the widget type in the
   * layout, or a ClassCastException is thrown while binding.
   */
  public static void inject(final ButterKnife.Finder finder, final AppEvaluateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // All three click listeners forward the clicked view to onViewClicked, and that method's
    // switch on the view id decides what happens.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_evalute, "field 'etEvalute' and method 'onViewClicked'");
    target.etEvalute = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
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
  }

  /**
   * Only the four fields are nulled here; the click listeners stay attached to their views.
   */
  public static void reset(AppEvaluateActivity target) {
    target.tvName = null;
    target.back = null;
    target.etEvalute = null;
    target.tvCommit = null;
  }
}
