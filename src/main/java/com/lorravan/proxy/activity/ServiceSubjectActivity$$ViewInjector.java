/*
 * Finds the back button, list view and title text view in the given source and stores them in the
 * activity's fields. It also makes a tap on the back button call onViewClicked. reset sets the
 * same three fields back to null.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ServiceSubjectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ServiceSubjectActivity target, Object source) {
    View view;
    // The description string names both the field and the click method bound to this id, so a
    // missing view can be traced to either.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked();
      }
    });
    target.xrcView = (XRecyclerView) finder.findRequiredView(source, R.id.xrc_view, "field 'xrcView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * reset clears exactly the three fields that inject assigns.
   */
  public static void reset(ServiceSubjectActivity target) {
    target.back = null;
    target.xrcView = null;
    target.tvTitle = null;
  }
}
