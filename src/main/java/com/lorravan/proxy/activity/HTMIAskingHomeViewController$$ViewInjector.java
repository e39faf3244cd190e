/*
 * Binds the common-questions screen's views to fields of an HTMIAskingHomeViewController and
 * clears them again. inject looks up each view by id in source, casts it and stores it. It also
 * attaches a click listener to edg_consultation_btn that calls the target's onClick. reset nulls
 * the same six fields.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class HTMIAskingHomeViewController$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.activity.HTMIAskingHomeViewController target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edg_consultation_list, "field 'edg_consultation_list'");
    target.edg_consultation_list = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.edg_consultation_checkbox, "field 'edg_consultation_checkbox'");
    target.edg_consultation_checkbox = (CheckBox) view;
    // The description names both the field and onClick, because this one view also gets the click
    // listener below.
    view = finder.findRequiredView(source, R.id.edg_consultation_btn, "field 'edg_consultation_btn' and method 'onClick'");
    target.edg_consultation_btn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }

      });
    view = finder.findRequiredView(source, R.id.edg_consultation_foot, "field 'edg_consultation_foot'");
    target.edg_consultation_foot = (RelativeLayout) view;
    // The id empty_ask is bound to the field emptyLayout_ask. The description string names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.empty_ask, "field 'emptyLayout_ask'");
    target.emptyLayout_ask = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.edg_consultation_head, "field 'edg_consultation_head'");
    target.edg_consultation_head = (TitleLayout) view;
  }
  /**
   * Every field set in inject is nulled here; keep both lists in step when adding a view.
   */
  public static void reset(com.lorravan.proxy.activity.HTMIAskingHomeViewController target) {
    target.edg_consultation_list = null;
    target.edg_consultation_checkbox = null;
    target.edg_consultation_btn = null;
    target.edg_consultation_foot = null;
    target.emptyLayout_ask = null;
    target.edg_consultation_head = null;
  }
}
