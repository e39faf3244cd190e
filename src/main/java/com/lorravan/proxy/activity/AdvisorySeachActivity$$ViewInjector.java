/*
 * Binds the four views of the advisory search screen to the target's fields by id and routes taps
 * on advisory_soso to target.onClick; reset sets those fields back to null.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.app.widget.CustomEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class AdvisorySeachActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdvisorySeachActivity target, Object source) {
    View view;
    // findRequiredView throws when an id is missing from the layout, and each cast assumes the
    // view found there has that type.
    view = finder.findRequiredView(source, R.id.advisory__search, "field 'advisory__search'");
    target.advisory__search = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.advisory_soso, "field 'advisory_soso' and method 'onClick'");
    target.advisory_soso = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.advisory_empty, "field 'advisory_empty'");
    target.advisory_empty = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.advisory_search_rv, "field 'advisory_search_rv'");
    target.advisory_search_rv = (XRecyclerView) view;
  }

  @SuppressWarnings("UnusedDeclaration")
  public static void reset(AdvisorySeachActivity target) {
    target.advisory__search = null;
    target.advisory_soso = null;
    target.advisory_empty = null;
    target.advisory_search_rv = null;
  }
}
