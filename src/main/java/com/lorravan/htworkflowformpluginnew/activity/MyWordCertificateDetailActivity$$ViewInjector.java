/*
 * Binds the certificate detail screen's back button, title, paging list and empty layout into the
 * activity's fields, and sends clicks on the back button and the empty layout to the activity's
 * onViewClicked. reset clears the same four fields, leaving the listeners on the views.
 */
package com.lorravan.htworkflowformpluginnew.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.RecyclerViewPager;

public class MyWordCertificateDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyWordCertificateDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        // Uses the same xrc_view id as the list screen but casts it to RecyclerViewPager, so the
        // detail layout must declare that id with that type for the cast to succeed.
        target.rcView = (RecyclerViewPager) finder.findRequiredView(source, R.id.xrc_view, "field 'rcView'");
        // The empty layout's clicks go to onViewClicked, which on this screen handles only the
        // back button.
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onViewClicked'");
        target.emptyLayout = (EmptyLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    public static void reset(MyWordCertificateDetailActivity target) {
        target.back = null;
        target.tvTitle = null;
        target.rcView = null;
        target.emptyLayout = null;
    }
}
