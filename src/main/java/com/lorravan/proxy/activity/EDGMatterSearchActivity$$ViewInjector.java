/*
 * Binds the matter search screen's views to the activity. inject looks up each required view by id
 * in the given source, casts it to the field's type and stores it in the activity's field, and
 * routes the select button's clicks to the activity's onClick. reset nulls those same seven
 * fields. inject must run before any of these fields are read.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.app.widget.UserMessageScrollView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class EDGMatterSearchActivity$$ViewInjector {
  /**
   * ButterKnife's findRequiredView throws when the id is absent, and the quoted text names the
   * field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final EDGMatterSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edg_consultation_head, "field 'edg_consultation_head'");
    target.edg_consultation_head = (TitleLayout) view;
    view = finder.findRequiredView(source, R.id.edit_office_code, "field 'edit_office_code'");
    target.edit_office_code = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_edg_select, "field 'btn_edg_select' and method 'onClick'");
    target.btn_edg_select = (Button) view;
    // The listener hands the clicked view to target.onClick, which switches on the view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_search_rv, "field 'EDGMatterSearch_rv'");
    target.EDGMatterSearch_rv = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_matter_layout, "field 'empty_matter_layout'");
    target.empty_matter_layout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = (UserMessageScrollView) view;
    view = finder.findRequiredView(source, R.id.tv_center_matter, "field 'tv_center_matter'");
    target.tv_center_matter = (TextView) view;
  }

  /**
   * Clears every field that inject set, so the activity stops holding references to the views.
   */
  public static void reset(EDGMatterSearchActivity target) {
    target.edg_consultation_head = null;
    target.edit_office_code = null;
    target.btn_edg_select = null;
    target.EDGMatterSearch_rv = null;
    target.empty_matter_layout = null;
    target.scroll_view = null;
    target.tv_center_matter = null;
  }
}
