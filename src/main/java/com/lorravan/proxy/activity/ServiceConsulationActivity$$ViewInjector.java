/*
 * Binds three views of ServiceConsulationActivity by id and connects the back button's click to
 * its onViewClicked(). inject must run after the layout is set, and reset clears the same three
 * fields.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class ServiceConsulationActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.activity.ServiceConsulationActivity target, Object source) {
		View view;
		// findRequiredView fails with the given description if the layout has no view with this
		// id.
		view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
		target.back = (android.widget.ImageView) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View p0
					) {
						target.onViewClicked();
					}
				});
		view = finder.findRequiredView(source, R.id.xrc_view, "field 'xrcView'");
		target.xrcView = (com.jcodecraeer.xrecyclerview.XRecyclerView) view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (android.widget.TextView) view;
	}

	/**
	 * Drops the view references so the target no longer holds views after unbinding.
	 */
	public static void reset(com.lorravan.proxy.activity.ServiceConsulationActivity target) {
		target.back = null;
		target.xrcView = null;
		target.tvTitle = null;
	}
}
