package com.welbefen.client;

import cn.feng.skin.manager.base.BaseActivity;

import com.gov.edu.emportal.R;

/**
 * Base of the client shell's own screens (skinnable): closing a screen slides it out to the
 * right.
 */
public class RootActivity extends BaseActivity {

	/**
	 * Finishes this screen with the slide-back animation; overridePendingTransition has to follow
	 * finish directly to apply to this exit.
	 */
	protected void finishWithAnimation() {
		super.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
