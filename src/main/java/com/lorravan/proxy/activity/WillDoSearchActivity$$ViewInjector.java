/*
 * Generated ButterKnife binder for the search activity: inject looks up each required view by id,
 * casts it into the matching activity field and wires the cancel view's click to onViewClicked,
 * while reset nulls the same fields. inject must run after the layout is set, because every lookup
 * is required and fails when the id is absent.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.app.widget.CustomEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class WillDoSearchActivity$$ViewInjector {
  /**
   * findRequiredView throws with the quoted description if the id is missing, so a layout without
   * any of these six ids fails at inject rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final WillDoSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = (TextView) view;
    // Every click, whatever its label, goes to onViewClicked, which reads the label to decide
    // between searching and closing.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.xrc_view, "field 'xrcView'");
    target.xrcView = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_search_no, "field 'layoutSearchNo'");
    target.layoutSearchNo = (EmptyLayout) view;
  }

  /**
   * Clears only the injected references; click listeners stay on the views.
   */
  public static void reset(WillDoSearchActivity target) {
    target.searchView = null;
    target.cancel = null;
    target.llSearch = null;
    target.tvNum = null;
    target.xrcView = null;
    target.layoutSearchNo = null;
  }
}
