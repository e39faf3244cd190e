/*
 * Binds the views of TransactionDirActivity. inject looks up each required view in source by id,
 * casts it into the matching target field, and wires the back button's click to
 * target.onViewClicked(). reset sets the same three fields back to null so the activity no longer
 * holds the views.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.gov.edu.emportal.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TransactionDirActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TransactionDirActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (SegmentTabLayout) view;
    view = finder.findRequiredView(source, R.id.xrc_view, "field 'xrcView'");
    target.xrcView = (XRecyclerView) view;
  }

  public static void reset(TransactionDirActivity target) {
    target.back = null;
    target.indicator = null;
    target.xrcView = null;
  }
}
