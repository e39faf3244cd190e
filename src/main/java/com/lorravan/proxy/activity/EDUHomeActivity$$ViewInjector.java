/*
 * Connects the home screen's layout to EDUHomeActivity using Butter Knife: it fills the activity's
 * view fields and sends clicks to a single handler. inject finds each required view by id in the
 * source, stores it in the matching field, and gives five of the views a listener that forwards to
 * target.onViewClicked. reset clears the same eleven fields, so it only makes sense after inject
 * has run on that target.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

// Generated code from Butter Knife. Do not modify!
public class EDUHomeActivity$$ViewInjector {
    /**
     * Each lookup goes through Butter Knife's findRequiredView, which fails with the quoted
     * description when the id is missing from the source. The fields are assigned in a fixed
     * order, and the method writes straight into the target's fields.
     */
    public static void inject(ButterKnife.Finder finder, final EDUHomeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = (Banner) view;
        view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
        target.gv = (GridView) view;
        view = finder.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
        target.viewProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.xrcView, "field 'xrcView'");
        target.xrcView = (XRecyclerView) view;
        // This view is both stored in tvMore and made clickable. Its listener passes the clicked
        // view to onViewClicked, which switches on the view's id.
        view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
        target.tvMore = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_service_consul_more, "field 'tvServiceConsulMore' and method 'onViewClicked'");
        target.tvServiceConsulMore = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // The tv_notice_more id is stored in the field tvTipMore. The two names differ, but the
        // string keeps the pair together.
        view = finder.findRequiredView(source, R.id.tv_notice_more, "field 'tvTipMore' and method 'onViewClicked'");
        target.tvTipMore = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.iv_service, "field 'ivService' and method 'onViewClicked'");
        target.ivService = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.xrc_service_subject, "field 'xrcServiceSubject'");
        target.xrcServiceSubject = (XRecyclerView) view;
        view = finder.findRequiredView(source, R.id.xrc_service_consulation, "field 'xrcServiceConsulation'");
        target.xrcServiceConsulation = (XRecyclerView) view;
        view = finder.findRequiredView(source, R.id.xrc_notice, "field 'xrcNotice'");
        target.xrcNotice = (XRecyclerView) view;
        // This view only gets a click listener; no field keeps it. That is why reset has no line
        // for it.
        view = finder.findRequiredView(source, R.id.saoyisao, "method 'onViewClicked'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
    }

    /**
     * Sets to null the eleven fields that inject assigned, in the same order. The listeners that
     * inject attached stay on the views themselves.
     */
    public static void reset(EDUHomeActivity target) {
        target.banner = null;
        target.gv = null;
        target.viewProgress = null;
        target.xrcView = null;
        target.tvMore = null;
        target.tvServiceConsulMore = null;
        target.tvTipMore = null;
        target.ivService = null;
        target.xrcServiceSubject = null;
        target.xrcServiceConsulation = null;
        target.xrcNotice = null;
    }
}
