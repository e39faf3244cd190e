/*
 * Binds the notice screen's back button, list and title into EDUNoticeActivity's fields and wires
 * the back click. reset nulls those same fields.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class EDUNoticeActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final EDUNoticeActivity target, Object source)
    {
        // Besides being stored in the field, the back view gets a listener that calls the
        // activity's onViewClicked, the method annotated @OnClick for this id.
        View view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (android.widget.ImageView) view;
        view.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View p0)
            {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.xrc_view, "field 'xrcView'");
        target.xrcView = (com.jcodecraeer.xrecyclerview.XRecyclerView) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (android.widget.TextView) view;
    }

    public static void reset(EDUNoticeActivity target)
    {
        target.back = null;
        target.xrcView = null;
        target.tvTitle = null;
    }
}
