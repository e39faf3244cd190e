/*
 * Binds the five views of the matter-list screen to MatterDetailActivity's fields and routes
 * clicks on the title bar's right text and left image into the activity's OnClick. inject looks up
 * each id inside source, so it needs the layout to be set first. reset clears the same five
 * fields.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MatterDetailActivity$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, so an id absent from the layout fails here with the
     * quoted field description instead of leaving a null field.
     */
    public static void inject(final ButterKnife.Finder finder, final MatterDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edu_matter_title_layout, "field 'edu_matter_title_layout'");
        target.edu_matter_title_layout = (TitleLayout) view;
        view = finder.findRequiredView(source, R.id.rv_matter_detail, "field 'rv_matter_detail'");
        target.rv_matter_detail = (XRecyclerView) view;
        view = finder.findRequiredView(source, R.id.edu_matter_detail_empty, "field 'edu_matter_detail_empty'");
        target.edu_matter_detail_empty = (EmptyLayout) view;
        view = finder.findRequiredView(source, R.id.tv_title_right, "field 'mTvRight' and method 'OnClick'");
        target.mTvRight = (TextView) view;
        // Both listeners hand the clicked view to the same OnClick, which tells the two buttons
        // apart by view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.OnClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'mIvLeft' and method 'OnClick'");
        target.mIvLeft = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.OnClick(p0);
                    }
                }
        );
    }

    /**
     * Only the field references are nulled. The listeners set in inject stay attached to the
     * views.
     */
    public static void reset(MatterDetailActivity target) {
        target.edu_matter_title_layout = null;
        target.rv_matter_detail = null;
        target.edu_matter_detail_empty = null;
        target.mTvRight = null;
        target.mIvLeft = null;
    }
}
