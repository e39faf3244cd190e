package com.welbefen.client.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.welbefen.client.RootActivity;
import com.welbefen.client.widget.GestureLockView;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * Settings "密码设置": change the login password, switch the gesture password on or off and draw
 * a new one (twice, at least 4 points), kept per login name by PreferenceUtils.
 */
public class SystemSettingGesturePasswordActivity extends RootActivity {

	static final int MIN_POINTS = 4;

	private CheckBox gestureCheck;
	private View resetGestureRow;
	private String loginName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting_gesture_password);
		loginName = OAConText.getInstance(this).login_name;
		((TextView) findViewById(R.id.tv_system_setting_title)).setText(R.string.kitsub_setting_password);
		findViewById(R.id.btn_system_setting_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnimation();
			}
		});
		findViewById(R.id.ll_setting_change_login_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SystemSettingGesturePasswordActivity.this, ChangeUserPasswordActivity.class));
			}
		});
		gestureCheck = (CheckBox) findViewById(R.id.cb_setting_gesture_password);
		resetGestureRow = findViewById(R.id.ll_setting_reset_gesture_password);
		gestureCheck.setChecked(PreferenceUtils.isGesturePwdEnable(this, loginName)
				&& PreferenceUtils.isInitGesturePwd(this, loginName));
		updateResetRow();
		gestureCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gestureCheck.isChecked()) {
					// Switched on only once a gesture has been drawn and confirmed.
					gestureCheck.setChecked(false);
					drawNewGesture();
				} else {
					PreferenceUtils.disableGesturePwd(SystemSettingGesturePasswordActivity.this, loginName);
					updateResetRow();
				}
			}
		});
		resetGestureRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawNewGesture();
			}
		});
	}

	private void updateResetRow() {
		resetGestureRow.setVisibility(gestureCheck.isChecked() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Asks for a gesture, then for the same gesture again; saves and enables it when both match.
	 */
	void drawNewGesture() {
		final GestureLockView lockView = new GestureLockView(this);
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.kitsub_gesture_draw)
				.setView(lockView)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				})
				.create();
		lockView.setOnGestureListener(new GestureLockView.OnGestureListener() {
			private String first;

			@Override
			public void onGestureFinished(String gesture, int points) {
				lockView.clear();
				if (first == null) {
					if (points < MIN_POINTS) {
						Toast.makeText(SystemSettingGesturePasswordActivity.this, R.string.kitsub_gesture_too_short, Toast.LENGTH_SHORT).show();
						return;
					}
					first = gesture;
					dialog.setTitle(R.string.kitsub_gesture_draw_again);
				} else if (first.equals(gesture)) {
					saveGesture(gesture);
					dialog.dismiss();
				} else {
					first = null;
					dialog.setTitle(R.string.kitsub_gesture_draw);
					Toast.makeText(SystemSettingGesturePasswordActivity.this, R.string.kitsub_gesture_not_same, Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}

	void saveGesture(String gesture) {
		PreferenceUtils.saveGesturePwd(this, loginName, gesture);
		PreferenceUtils.enableGesturePwd(this, loginName);
		gestureCheck.setChecked(true);
		updateResetRow();
		Toast.makeText(this, R.string.kitsub_gesture_saved, Toast.LENGTH_SHORT).show();
	}
}
