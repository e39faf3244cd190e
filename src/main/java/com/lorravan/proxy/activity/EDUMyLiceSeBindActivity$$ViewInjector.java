/*
 * Binds the bind screen's header, empty view and RecyclerView to the activity's fields by id, and
 * reset sets all three back to null. Each lookup is required, and each view is cast to its field's
 * type.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class EDUMyLiceSeBindActivity$$ViewInjector
{
  /**
   * The finder resolves each id within source and assigns the result to the matching field of
   * target.
   */
  public static void inject(ButterKnife.Finder finder, final EDUMyLiceSeBindActivity target, Object source)
  {
    View localView;
    localView = finder.findRequiredView(source, R.id.edu_zz_head, "field 'edu_zz_head'");
    target.edu_zz_head = ((TitleLayout)localView);
    localView = finder.findRequiredView(source, R.id.edu_zz_bind_empty, "field 'edu_zz_bind_empty'");
    target.edu_zz_bind_empty = ((EmptyLayout)localView);
    localView = finder.findRequiredView(source, R.id.edu_zz_bind_rv, "field 'edu_zz_bind_rv'");
    target.edu_zz_bind_rv = ((XRecyclerView)localView);
  }

  public static void reset(EDUMyLiceSeBindActivity target)
  {
    target.edu_zz_head = null;
    target.edu_zz_bind_empty = null;
    target.edu_zz_bind_rv = null;
  }
}
