/*
 * Shows the mail settings screen. It lists every account from MailAccountManager as a tappable row
 * that opens that account's settings screen. It offers a debug toggle only when
 * SharedPreferenceKeys.isDebugEnabled reports true. The screen finishes itself when the logout
 * action arrives through LocalBroadcastManager. onCreate sets the layout before the init methods
 * look up views, and assigns localBroadcastManager before registerLogoutReceiver uses it.
 * onDestroy unregisters the receiver. The action bar is configured and then hidden, so the back
 * button in the layout is what closes the screen.
 */
package com.welbefen.kit.mail.setting;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.SharedPreferenceKeys;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.K9Activity;

public class MailSettingActivity extends K9Activity {
	private ImageButton backButton;
	/**
	 * Starts as an empty array, so it is never null before initAccountList replaces it.
	 */
	private Account[] accounts = new Account[0];
	private LocalBroadcastManager localBroadcastManager;
	private BroadcastReceiver logoutReceiver;
	private ActionBar actionBar;

	/**
	 * The receiver goes on the local manager, so only broadcasts sent through
	 * LocalBroadcastManager in this process reach it; localBroadcastManager must already be
	 * assigned.
	 */
	private void registerLogoutReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welbefen.mail.logout");
		logoutReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.welbefen.mail.logout".equals(action)) {
					finish();
				}
			}
		};
		localBroadcastManager.registerReceiver(logoutReceiver, filter);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, MailSettingActivity.class));
	}

	private void initBackButton() {
		this.backButton = (ImageButton) this.findViewById(R.id.btn_mx_mail_message_setting_back);
		this.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MailSettingActivity.this.finish();
			}
		});
	}

	private void initActionBar() {
		// The custom title view is filled in before hide(), and K9Activity's finishActionBarSetup
		// runs last.
		actionBar = super.getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setIcon(R.drawable.mx_btn_back);
		actionBar.setCustomView(R.layout.mx_mail_actionbar_custom);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		TextView first = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title_first);
		first.setText(getString(R.string.mx_mail_preferences_action));
		actionBar.hide();
		super.finishActionBarSetup();
	}

	private void initDebugSetting() {
		LinearLayout debugLayout = (LinearLayout) findViewById(R.id.mail_setting_debug);
		final CheckBox debugCheck = (CheckBox) findViewById(R.id.mail_setting_debug_check);
		// When debug is off, the row gets no listener and keeps whatever visibility the layout
		// gives it.
		if (SharedPreferenceKeys.isDebugEnabled(this)) {
			debugLayout.setVisibility(View.VISIBLE);
			debugLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click lands on the row, not the checkbox, so the checkbox is flipped by
					// hand. Its new state is then copied into MXMail.DEBUG, which takes effect at
					// once.
					if (debugCheck.isChecked()) {
						debugCheck.setChecked(false);
					} else {
						debugCheck.setChecked(true);
					}

					MXMail.DEBUG = debugCheck.isChecked();
					// The settings are saved through MXMail.save and committed synchronously on a
					// separate thread, keeping that write off the UI thread.
					new Thread(new Runnable() {
						public void run() {
							SharedPreferences preferences = MailAccountManager.getInstance(MailSettingActivity.this.getApplicationContext()).getPreferences();
							SharedPreferences.Editor editor = preferences.edit();
							MXMail.save(editor);
							editor.commit();
						}

					}).start();
				}
			});
			// Sets the starting state from the current flag. setChecked does not fire the row's
			// click listener, so nothing is saved here.
			debugCheck.setChecked(MXMail.DEBUG);
		}
	}

	private void initAccountList() {
		MailAccountManager manger = MailAccountManager.getInstance(this);
		accounts = manger.getAccounts();
		LinearLayout organizationContainer = (LinearLayout) findViewById(R.id.accounts_container);
		for (Account account : accounts) {

			View item = LayoutInflater.from(this).inflate(R.layout.mx_setting_account_item, null);
			// The tag carries the account, so each click handler reads it back from the clicked
			// view.
			item.setTag(account);
			TextView name = (TextView) item.findViewById(R.id.account_name);
			name.setText(account.getEmail());
			organizationContainer.addView(item);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Account account = (Account) v.getTag();
					MailSettingInfoActivity.start(MailSettingActivity.this, account);
				}
			});
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_mail_activity_mail_setting);
		initBackButton();
		initDebugSetting();
		initAccountList();
		localBroadcastManager = LocalBroadcastManager.getInstance(MailSettingActivity.this);
		registerLogoutReceiver();
		initActionBar();
	}

	@Override
	protected void onDestroy() {
		// The null check covers the screen being destroyed before the receiver was registered.
		if (logoutReceiver != null) {
			localBroadcastManager.unregisterReceiver(logoutReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Returns true for every item: home finishes the screen, and any other item is reported as
		// handled with no action.
		if (id == android.R.id.home) {
			finish();
		}
		return true;
	}
}
