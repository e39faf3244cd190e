/*
 * Binds the three views of the bound certificate list screen to the list activity's fields, and
 * clears them again. inject looks up each view by its id in source and casts it to the field's
 * type; reset sets the same three fields back to null.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class EDUMyLiCenSeListActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final EDUMyLiCenSeListActivity target, Object source)
  {
    View localView;
    // The header view id fills the field named edu_zz_add, which the list activity uses to reach
    // its title buttons.
    localView = finder.findRequiredView(source, R.id.edu_zz_head, "field 'edu_zz_add'");
    target.edu_zz_add = ((TitleLayout)localView);
    localView = finder.findRequiredView(source, R.id.edu_zz_empty, "field 'edu_zz_empty'");
    target.edu_zz_empty = ((EmptyLayout)localView);
    localView = finder.findRequiredView(source, R.id.edu_zz_rv, "field 'edu_zz_rv'");
    target.edu_zz_rv = ((XRecyclerView)localView);
  }

  public static void reset(EDUMyLiCenSeListActivity target)
  {
    target.edu_zz_add = null;
    target.edu_zz_empty = null;
    target.edu_zz_rv = null;
  }
}
