/*
 * Generated view binding for EDGMyFootView: inject looks up four views by id in source and casts
 * each into the matching field of target, and reset sets those same four fields back to null.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class EDGMyFootView$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, whose last argument names the field so a missing id can be
   * reported; the cast must match the field's declared widget type.
   */
  public static void inject(ButterKnife.Finder finder, EDGMyFootView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edu_zz_head, "field 'edu_zz_head'");
    target.edu_zz_head = (TitleLayout) view;
    view = finder.findRequiredView(source, R.id.rv_foot_view, "field 'rv_foot_view'");
    target.rv_foot_view = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.edg_edit_text, "field 'edg_foot_search'");
    target.edg_foot_search = (EditText) view;
    view = finder.findRequiredView(source, R.id.empty_foot_view, "field 'empty_foot_view'");
    target.empty_foot_view = (EmptyLayout) view;
  }

  /**
   * Drops the view references so the target no longer holds them after unbinding.
   */
  public static void reset(EDGMyFootView target) {
    target.edu_zz_head = null;
    target.rv_foot_view = null;
    target.edg_foot_search = null;
    target.empty_foot_view = null;
  }
}
