/*
 * Connects the three annotated view fields of EDUMyCertifiCateActivity to views found by id in the
 * given source, casting each to its declared type. inject must run before the activity touches
 * those fields; findRequiredView receives each field's name for its error report, and reset sets
 * all three back to null.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class EDUMyCertifiCateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EDUMyCertifiCateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edu_zz_head, "field 'edu_zz_head'");
    target.edu_zz_head = (TitleLayout) view;
    view = finder.findRequiredView(source, R.id.edu_zz_detail_empty, "field 'edu_zz_detail_empty'");
    target.edu_zz_detail_empty = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.edu_zz_rv_detail, "field 'edu_zz_rv_detail'");
    target.edu_zz_rv_detail = (XRecyclerView) view;
  }

  public static void reset(EDUMyCertifiCateActivity target) {
    target.edu_zz_head = null;
    target.edu_zz_detail_empty = null;
    target.edu_zz_rv_detail = null;
  }
}
