/*
 * Binds views of the agent-creation layout to fields of EDUCreateAgentActivity and sends their
 * clicks to its single handler. inject finds each id in source, casts it to the field's type and
 * stores it on target. Ten of the views also get a listener that forwards the clicked view to
 * onViewClicked, which tells them apart by id. reset nulls the same twenty-one fields, undoing
 * inject field for field.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.app.widget.CustomEditText;

public class EDUCreateAgentActivity$$ViewInjector {
	/**
	 * Runs when the activity calls ButterKnife.inject(this) right after setContentView, so every
	 * id looked up here must exist in that layout. findRequiredView fails with the quoted
	 * description when an id is missing, and the cast fails if the layout holds a view of another
	 * type.
	 */
	public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.activity.EDUCreateAgentActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.edu_create_agent_title, "field 'edu_create_agent_title'");
		target.edu_create_agent_title = (TitleLayout) view;
		// The button is stored and also wired for clicks, which the activity treats as the submit
		// action.
		view = finder.findRequiredView(source, R.id.edu_create_agent_btn, "field 'edu_create_agent_btn' and method 'onViewClicked'");
		target.edu_create_agent_btn = (Button) view;
		// Each listener captures target and passes the raw view through, so onViewClicked must
		// switch on view.getId() to know which control was tapped.
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.onViewClicked(p0);
				}
			});
		// Looked up and cast in one step because no listener is attached, so the shared view
		// variable is not needed here.
		target.edu_agent_name = (CustomEditText) finder.findRequiredView(source, R.id.edu_agent_name, "field 'edu_agent_name'");
		view = finder.findRequiredView(source, R.id.edu_agent_sfz_number, "field 'edu_agent_sfz_number'");
		target.edu_agent_sfz_number = (CustomEditText) view;
		view = finder.findRequiredView(source, R.id.edu_agent_sfz_start_time, "field 'edu_agent_sfz_start_time' and method 'onViewClicked'");
		target.edu_agent_sfz_start_time = (TextView) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.onViewClicked(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.edu_agent_sfz_end_time, "field 'edu_agent_sfz_end_time' and method 'onViewClicked'");
		target.edu_agent_sfz_end_time = (TextView) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.onViewClicked(p0);
				}
			});
		target.edu_agent_phone = (CustomEditText) finder.findRequiredView(source, R.id.edu_agent_phone, "field 'edu_agent_phone'");
		view = finder.findRequiredView(source, R.id.edu_agent_user_name, "field 'edu_agent_user_name'");
		target.edu_agent_user_name = (CustomEditText) view;
		view = finder.findRequiredView(source, R.id.edu_agent_user_pwd, "field 'edu_agent_user_pwd'");
		// Typed as a plain EditText, unlike the other text fields, which is the type the
		// activity's show/hide toggle takes.
		target.edu_agent_user_pwd = (EditText) view;
		view = finder.findRequiredView(source, R.id.edu_agent_authorization_start_time, "field 'edu_agent_authorization_start_time' and method 'onViewClicked'");
		target.edu_agent_authorization_start_time = (TextView) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.onViewClicked(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.edu_agent_authorization_end_time, "field 'edu_agent_authorization_end_time' and method 'onViewClicked'");
		target.edu_agent_authorization_end_time = (TextView) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.onViewClicked(p0);
				}
			});
		// Each checkbox image only shows an icon and gets no listener. The LinearLayout row bound
		// after it takes the tap, and the activity swaps the icons.
		target.iv5 = (ImageView) finder.findRequiredView(source, R.id.iv5, "field 'iv5'");
		view = finder.findRequiredView(source, R.id.id5, "field 'id5' and method 'onViewClicked'");
		target.id5 = (LinearLayout) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.onViewClicked(p0);
				}
			});
		target.iv10 = (ImageView) finder.findRequiredView(source, R.id.iv10, "field 'iv10'");
		view = finder.findRequiredView(source, R.id.id10, "field 'id10' and method 'onViewClicked'");
		target.id10 = (LinearLayout) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.onViewClicked(p0);
				}
			});
		target.iv20 = (ImageView) finder.findRequiredView(source, R.id.iv20, "field 'iv20'");
		view = finder.findRequiredView(source, R.id.id20, "field 'id20' and method 'onViewClicked'");
		target.id20 = (LinearLayout) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.onViewClicked(p0);
				}
			});
		target.ivLong = (ImageView) finder.findRequiredView(source, R.id.iv_long, "field 'ivLong'");
		view = finder.findRequiredView(source, R.id.id_long, "field 'idLong' and method 'onViewClicked'");
		target.idLong = (LinearLayout) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.onViewClicked(p0);
				}
			});
		// Tapping this image toggles whether the password field shows its text.
		view = finder.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
		target.imageView = (ImageView) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.onViewClicked(p0);
				}
			});
		// Bound with no listener; it only holds the scrolling form.
		target.setScrollview = (ScrollView) finder.findRequiredView(source, R.id.set_scrollview, "field 'setScrollview'");
	}

	/**
	 * Clears every field set by inject so the activity no longer holds the views. Listeners
	 * attached by inject are not removed here, so a later tap would reach onViewClicked with these
	 * fields null.
	 */
	public static void reset(com.lorravan.proxy.activity.EDUCreateAgentActivity target) {
		target.edu_create_agent_title = null;
		target.edu_create_agent_btn = null;
		target.edu_agent_name = null;
		target.edu_agent_sfz_number = null;
		target.edu_agent_sfz_start_time = null;
		target.edu_agent_sfz_end_time = null;
		target.edu_agent_phone = null;
		target.edu_agent_user_name = null;
		target.edu_agent_user_pwd = null;
		target.edu_agent_authorization_start_time = null;
		target.edu_agent_authorization_end_time = null;
		target.iv5 = null;
		target.id5 = null;
		target.iv10 = null;
		target.id10 = null;
		target.iv20 = null;
		target.id20 = null;
		target.ivLong = null;
		target.idLong = null;
		target.imageView = null;
		target.setScrollview = null;
	}
}
