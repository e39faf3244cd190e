/*
 * Binds the certificate list screen's back button, title, list and empty layout into the
 * activity's fields, and sends clicks on the back button and the empty layout to the activity's
 * one onViewClicked handler. inject needs the layout already set so the ids resolve, and reset
 * clears the same four fields.
 */
package com.lorravan.htworkflowformpluginnew.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;

public class MyWordCertificateActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyWordCertificateActivity target, Object source) {
        View view;
        // The quoted text names the field and method in the error raised when the id is absent
        // from the source.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.xrcView = (RecyclerView) finder.findRequiredView(source, R.id.xrc_view, "field 'xrcView'");
        // The empty layout shares the back button's handler, so onViewClicked tells the two apart
        // by view id.
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onViewClicked'");
        target.emptyLayout = (EmptyLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the field references are cleared here; the click listeners stay on the views.
     */
    public static void reset(MyWordCertificateActivity target) {
        target.back = null;
        target.tvTitle = null;
        target.xrcView = null;
        target.emptyLayout = null;
    }
}
