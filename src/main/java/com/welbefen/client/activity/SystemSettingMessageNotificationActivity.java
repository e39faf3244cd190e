package com.welbefen.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.welbefen.client.RootActivity;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * Settings "消息提醒": the current user's switches for new-message notifications, their sound and
 * vibration, and mail notifications (kept per login name by PreferenceUtils).
 */
public class SystemSettingMessageNotificationActivity extends RootActivity {

	private CheckBox notificationCheck;
	private CheckBox soundCheck;
	private CheckBox shakeCheck;
	private CheckBox mailCheck;
	private String loginName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting_message_notification);
		loginName = OAConText.getInstance(this).login_name;
		((TextView) findViewById(R.id.tv_system_setting_title)).setText(R.string.kitsub_setting_message_notification);
		findViewById(R.id.btn_system_setting_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnimation();
			}
		});
		notificationCheck = (CheckBox) findViewById(R.id.cb_setting_message_notification);
		soundCheck = (CheckBox) findViewById(R.id.cb_setting_notification_sound);
		shakeCheck = (CheckBox) findViewById(R.id.cb_setting_notification_shake);
		mailCheck = (CheckBox) findViewById(R.id.cb_setting_mail_notification);

		notificationCheck.setChecked(PreferenceUtils.isMessageNotification(this, loginName));
		soundCheck.setChecked(PreferenceUtils.isNotificationSound(this, loginName));
		shakeCheck.setChecked(PreferenceUtils.isNotificationShake(this, loginName));
		mailCheck.setChecked(PreferenceUtils.isMailNotification(this, loginName));
		updateDependentRows();

		notificationCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (notificationCheck.isChecked()) {
					PreferenceUtils.enableMessageNotification(SystemSettingMessageNotificationActivity.this, loginName);
				} else {
					PreferenceUtils.disableMessageNotification(SystemSettingMessageNotificationActivity.this, loginName);
				}
				updateDependentRows();
			}
		});
		soundCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (soundCheck.isChecked()) {
					PreferenceUtils.enableNotificationSound(SystemSettingMessageNotificationActivity.this, loginName);
				} else {
					PreferenceUtils.disableNotificationSound(SystemSettingMessageNotificationActivity.this, loginName);
				}
			}
		});
		shakeCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shakeCheck.isChecked()) {
					PreferenceUtils.enableNotificationShake(SystemSettingMessageNotificationActivity.this, loginName);
				} else {
					PreferenceUtils.disableNotificationShake(SystemSettingMessageNotificationActivity.this, loginName);
				}
			}
		});
		mailCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mailCheck.isChecked()) {
					PreferenceUtils.enableMailNotification(SystemSettingMessageNotificationActivity.this, loginName);
				} else {
					PreferenceUtils.disableMailNotification(SystemSettingMessageNotificationActivity.this, loginName);
				}
			}
		});
	}

	/**
	 * Sound and vibration only apply while notifications are on.
	 */
	private void updateDependentRows() {
		boolean on = notificationCheck.isChecked();
		soundCheck.setEnabled(on);
		shakeCheck.setEnabled(on);
	}
}
