/*
 * Shows the current identity's own work-circle messages under the MYSELF query, in a
 * DetailMessageScreen placed in the content container. onCreate finishes at once when no user or
 * identity is cached. Otherwise it reads the id, binds the title bar and the loading and empty
 * views, and initScreen builds, loads and attaches the screen. Results from activities opened from
 * the list go to CommonUtils.handleActivityResult with the screen's messages, adapter and group
 * id.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.common.view.DetailMessageScreen;

@SuppressLint("UseSparseArrays")
public class WorkCircleMyMessageActivity extends BaseActivity {

	private DetailMessageScreen messageScreen = null;
	private LinearLayout contentLayout = null;
	private ImageButton titleLeftButton = null;
	private TextView titleName = null;
	/**
	 * The -999 default is only a placeholder, since onCreate returns before loading when no
	 * identity is cached.
	 */
	private int currentUserID = -999;
	private LinearLayout nodata;
	private ProgressBar firstloading;

	private void initScreen() {
		this.titleName
				.setText(R.string.mx_work_circle_pop_my_message);
		// The screen is built once, with the loading and empty views found in initView, so
		// initView must run first.
		if (this.messageScreen == null) {
			this.messageScreen = new DetailMessageScreen(this,
					firstloading, nodata);
		}

		this.messageScreen.loadMessages(this.currentUserID,
                MessageQueryType.MESSAGE_QUERY_TYPE_MYSELF);

		// Emptying the container first detaches the screen if it is already a child, since adding
		// a view that still has a parent throws.
		this.contentLayout.removeAllViews();
		this.contentLayout.addView(this.messageScreen, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void initView() {
		this.titleName = (TextView) this.findViewById(R.id.title_name);
		this.titleLeftButton = (ImageButton) this
				.findViewById(R.id.title_left_button);
		this.titleLeftButton.setVisibility(View.VISIBLE);
		this.titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkCircleMyMessageActivity.this.finish();
			}
		});
		nodata =(LinearLayout) this.findViewById(R.id.nodata);
		firstloading =(ProgressBar) this.findViewById(R.id.firstloading);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null when onCreate returned early, so results are forwarded only after the screen
		// exists.
		if (messageScreen != null) {
			CommonUtils.handleActivityResult(this, messageScreen.getMessages(),
					messageScreen.getAdapter(), requestCode, resultCode, data,
					messageScreen.getGroupId());
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		this.setContentView(R.layout.mx_contact_noswitch_detail);
		this.contentLayout = (LinearLayout) this
				.findViewById(R.id.contact_detail_content);

		// The return stops onCreate here, so the views are never bound and nothing is loaded.
		if (AppDataCache.getInstance().getCachedUser() == null
				|| AppDataCache.getInstance().getCachedUser().getCurrentIdentity() == null) {
			this.finish();
			return;
		}
		this.currentUserID = AppDataCache.getInstance().getCachedUser()
				.getCurrentIdentity().getId();
		this.initView();

		this.initScreen();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes and is reported as handled; other keys go to the base class.
		boolean rtnValue = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			rtnValue = true;
			break;
		default:
			rtnValue = super.onKeyDown(keyCode, event);
		}

		return rtnValue;
	}

}
