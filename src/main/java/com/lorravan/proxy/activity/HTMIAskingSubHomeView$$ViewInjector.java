/*
 * Binds the views of the question-list screen to the fields of HTMIAskingSubHomeView and clears
 * them again. inject looks up each view id in source, casts it to the field's type and assigns it,
 * and it also routes the button's clicks to the target's onClick. reset nulls the same seven
 * fields.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class HTMIAskingSubHomeView$$ViewInjector {
  /**
   * findRequiredView is used for each id, so a layout missing any of these seven ids fails here,
   * before any field is used. The quoted strings name the field in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final HTMIAskingSubHomeView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edg_consultation_list, "field 'edg_consultation_list'");
    target.edg_consultation_list = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_linear, "field 'search_linear'");
    target.search_linear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edg_consultation_checkbox, "field 'edg_consultation_checkbox'");
    target.edg_consultation_checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.edg_consultation_btn, "field 'edg_consultation_btn' and method 'onClick'");
    target.edg_consultation_btn = (Button) view;
    // target is final, so the anonymous listener can capture it. Each click on
    // edg_consultation_btn is passed on to target.onClick with the clicked view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edg_edit_text, "field 'edg_edit_text'");
    target.edg_edit_text = (EditText) view;
    view = finder.findRequiredView(source, R.id.empty_ask, "field 'empty_ask'");
    target.empty_ask = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.edg_consultation_head, "field 'edg_consultation_head'");
    target.edg_consultation_head = (TitleLayout) view;
  }

  /**
   * Nulls exactly the fields that inject set, so the target keeps no view references after it
   * runs.
   */
  public static void reset(HTMIAskingSubHomeView target) {
    target.edg_consultation_list = null;
    target.search_linear = null;
    target.edg_consultation_checkbox = null;
    target.edg_consultation_btn = null;
    target.edg_edit_text = null;
    target.empty_ask = null;
    target.edg_consultation_head = null;
  }
}
