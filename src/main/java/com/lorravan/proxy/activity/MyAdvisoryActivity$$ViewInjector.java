/*
 * Binds the four views of the advisory screen to MyAdvisoryActivity's fields. Clicks on the back
 * and search images are forwarded to the activity's onClick. reset clears the same fields.
 */
package com.lorravan.proxy.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.gov.edu.emportal.R;

public class MyAdvisoryActivity$$ViewInjector {
    /**
     * Each id must be present in source's layout, because findRequiredView fails with the quoted
     * description when a view is missing.
     */
    public static void inject(final ButterKnife.Finder finder, final MyAdvisoryActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.navigationbar_back, "field 'navigationbar_back' and method 'onClick'");
        target.navigationbar_back = (ImageView) view;
        // Both image listeners call the same onClick, which switches on the view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.btn_navigationbar_search, "field 'btn_navigationbar_search' and method 'onClick'");
        target.btn_navigationbar_search = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        // The tab strip and the pager are bound without listeners. The activity wires them
        // together itself.
        view = finder.findRequiredView(source, R.id.edg_tab_complaint, "field 'edg_tab_complaint'");
        target.edg_tab_complaint = (SlidingTabLayout) view;
        view = finder.findRequiredView(source, R.id.edg_complaint_vp, "field 'edg_complaint_vp'");
        target.edg_complaint_vp = (ViewPager) view;
    }

    /**
     * Nulls the four field references only. Click listeners stay on the views.
     */
    public static void reset(MyAdvisoryActivity target) {
        target.navigationbar_back = null;
        target.btn_navigationbar_search = null;
        target.edg_tab_complaint = null;
        target.edg_complaint_vp = null;
    }
}
