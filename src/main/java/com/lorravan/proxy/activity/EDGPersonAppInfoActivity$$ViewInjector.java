/*
 * Wires the views of EDGPersonAppInfoActivity's layout to its fields. inject looks up each view by
 * id in the given source, casts it to the field's declared type and stores it on the target. For
 * every view except the login text it also installs a listener that forwards the click to
 * target.onClick. reset undoes the field side by nulling the same thirteen references. inject
 * needs the source's view tree to already hold these ids, which is why the activity calls it after
 * setContentView and before reading any of the fields.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class EDGPersonAppInfoActivity$$ViewInjector {
    /**
     * The single local view is reused for each binding that also takes a listener. The anonymous
     * listeners capture the final target, so each click calls onClick on the same activity
     * instance that was injected, passing the clicked view, and that method tells the views apart
     * by id.
     */
    public static void inject(ButterKnife.Finder finder, final EDGPersonAppInfoActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted
    // description names the field and method in that failure, so a layout missing any of these ids
    // stops injection at this point.
    view = finder.findRequiredView(source, R.id.edg_img_person, "field 'edg_img_person' and method 'onClick'");
    // The cast must match the field type; if the layout declares a different widget class under
    // this id, a ClassCastException is thrown here.
    target.edg_img_person = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The login text is only stored and gets no listener, so taps on it reach no onClick handler;
    // it is the one field of the thirteen without a click binding.
    target.edg_text_login = (TextView) finder.findRequiredView(source, R.id.edg_text_login, "field 'edg_text_login'");
    view = finder.findRequiredView(source, R.id.edg_linear_half, "field 'edg_linear_half' and method 'onClick'");
    target.edg_linear_half = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_linear_license, "field 'edg_linear_license' and method 'onClick'");
    target.edg_linear_license = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_linear_tracks, "field 'edg_linear_tracks' and method 'onClick'");
    target.edg_linear_tracks = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_my_handled, "field 'edg_my_handled' and method 'onClick'");
    target.edg_my_handled = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_my_matter, "field 'edg_my_matter' and method 'onClick'");
    target.edg_my_matter = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_my_complaint, "field 'edg_my_complaint' and method 'onClick'");
    target.edg_my_complaint = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_my_advice, "field 'edg_my_advice' and method 'onClick'");
    target.edg_my_advice = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_application_evaluation, "field 'edg_application_evaluation' and method 'onClick'");
    target.edg_application_evaluation = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_my_collection, "field 'edg_my_collection' and method 'onClick'");
    target.edg_my_collection = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_my_setting, "field 'edg_my_setting' and method 'onClick'");
    target.edg_my_setting = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_summary_evaluation, "field 'rl_summary_evaluation' and method 'onClick'");
    target.rl_summary_evaluation = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets each of the thirteen fields assigned in inject back to null; only the field references
   * are cleared, while the click listeners stay attached to the views.
   */
  public static void reset(EDGPersonAppInfoActivity target) {
    target.edg_img_person = null;
    target.edg_text_login = null;
    target.edg_linear_half = null;
    target.edg_linear_license = null;
    target.edg_linear_tracks = null;
    target.edg_my_handled = null;
    target.edg_my_matter = null;
    target.edg_my_complaint = null;
    target.edg_my_advice = null;
    target.edg_application_evaluation = null;
    target.edg_my_collection = null;
    target.edg_my_setting = null;
    target.rl_summary_evaluation = null;
  }
}
