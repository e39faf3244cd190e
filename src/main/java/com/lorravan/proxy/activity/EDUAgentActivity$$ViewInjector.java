/*
 * Binds the four views of the agent list screen into EDUAgentActivity's fields. Clicks on the
 * create button are forwarded to the activity's OnClick. reset nulls the same four fields again.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;

public class EDUAgentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, EDUAgentActivity target, Object source) {
    View view;
    // Every lookup uses findRequiredView, so a missing id fails during inject, and the message
    // names the field.
    view = finder.findRequiredView(source, R.id.agent_back, "field 'agent_back'");
    target.agent_back = (TitleLayout) view;
    view = finder.findRequiredView(source, R.id.create_agent_btn, "field 'create_agent_btn' and method 'OnClick'");
    target.create_agent_btn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edu_expandable_list_view, "field 'edu_expandable_list_view'");
    target.edu_expandable_list_view = (ExpandableListView) view;
    // The empty layout only gets a field binding; handlerNoData attaches its retry button listener
    // later.
    view = finder.findRequiredView(source, R.id.edu_agent_empty_view, "field 'edu_agent_empty_view'");
    target.edu_agent_empty_view = (EmptyLayout) view;
  }

  public static void reset(EDUAgentActivity target) {
    target.agent_back = null;
    target.create_agent_btn = null;
    target.edu_expandable_list_view = null;
    target.edu_agent_empty_view = null;
  }
}
