package com.welbefen.kit.mail.setting;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.ConfirmationDialog;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.account.AccountSetupActivity;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.K9Activity;
import com.welbefen.kit.mail.k9.activity.MessageList;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupOutgoing;
import com.welbefen.kit.mail.k9.controller.MessagingController;
import com.welbefen.kit.mail.k9.service.MailService;

public class MailSettingInfoActivity extends K9Activity {
	private ImageButton backButton;
	private TextView titleView;
	/**
	 * Intent extra key. The value is the account UUID, not the account itself.
	 */
	public static final String ACCOUNT_EXTRA = "account";
	private Account mAccount;
	private ActionBar actionBar;
	private BroadcastReceiver logoutReceiver;
	private LocalBroadcastManager localBroadcastManager;
	private LinearLayout checkFrequencyLayout;
	private LinearLayout outgoingLayout;
	private LinearLayout incomingLayout;
	
	private TextView checkFrequencyText;
	
	/**
	 * Parallel arrays: entries[i] is the label shown for values[i]. The values are integer strings
	 * that are compared with getCheckFrequency and parsed back with Integer.parseInt.
	 */
	private CharSequence[] checkFrequencyEntries;
	private CharSequence[] checkFrequencyValues;
	
	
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

	private void initBackButton() {
		this.backButton = (ImageButton) this.findViewById(R.id.btn_mx_mail_message_setting_info_back);
		this.titleView = (TextView) this.findViewById(R.id.tv_mx_message_setting_info_title);
		this.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MailSettingInfoActivity.this.finish();
			}
		});
		// Reads mAccount, so onCreate must resolve the account before calling this.
		this.titleView.setText(mAccount.getDescription());
	}

	private void initActionBar() {
		actionBar = super.getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setIcon(R.drawable.mx_btn_back);
		actionBar.setCustomView(R.layout.mx_mail_actionbar_custom);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		TextView first = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title_first);
		first.setText(mAccount.getDescription());
		actionBar.hide();
		super.finishActionBarSetup();
	}

	public static void start(Context context, Account account) {
		Intent intent = new Intent(context, MailSettingInfoActivity.class);
		// Only the UUID travels in the intent; onCreate looks the account up again from the
		// manager.
		intent.putExtra(ACCOUNT_EXTRA, account.getUuid());
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localBroadcastManager = LocalBroadcastManager.getInstance(MailSettingInfoActivity.this);
		String uuid = getIntent().getStringExtra(ACCOUNT_EXTRA);
		mAccount = MailAccountManager.getInstance(this).getAccount(uuid);
		setContentView(R.layout.mx_mail_activity_mail_setting_info);

		checkFrequencyEntries = getResources().getStringArray(R.array.mx_mail_account_settings_check_frequency_entries);
		checkFrequencyValues = getResources().getStringArray(R.array.mx_mail_account_settings_check_frequency_values);
		
		initBackButton();
		LinearLayout muteLayout = (LinearLayout) findViewById(R.id.mail_setting_mute);
		LinearLayout removeLayout = (LinearLayout) findViewById(R.id.mail_setting_account_remove);
		this.checkFrequencyLayout = (LinearLayout)findViewById(R.id.mx_mail_account_setting_mail_check_frequency);
		this.outgoingLayout = (LinearLayout)findViewById(R.id.mx_mail_account_settings_outgoing);
		this.incomingLayout = (LinearLayout)findViewById(R.id.mx_mail_account_settings_incoming);
		final CheckBox muteCheck = (CheckBox) findViewById(R.id.mail_setting_mute_check);
		
		this.checkFrequencyText = (TextView)findViewById(R.id.folder_check_frequency);
		// Compares as strings, so a check frequency of 15 becomes "15" and matches a values entry
		// "15". If nothing matches, the text keeps its layout default.
		String frequency = this.mAccount.getCheckFrequency()+"";
		for (int i = 0; i < checkFrequencyValues.length; i++) {
			if(checkFrequencyValues[i].equals(frequency)){
				this.checkFrequencyText.setText(checkFrequencyEntries[i]);
			}
		}
		
		// The checkbox means muted, which is the inverse of notifications being enabled.
		muteCheck.setChecked(!mAccount.isNotificationEnabled());
		
		muteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (muteCheck.isChecked()) {
					muteCheck.setChecked(false);
					mAccount.setNotificationEnabled(true);
					MXUIEngine
							.getInstance()
							.getChatManager()
							.updateCustomConversationNotify(MailSettingInfoActivity.this, 0,
									"mxmail://" + MailSettingInfoActivity.this.mAccount.getEmail(), true);
				} else {
					muteCheck.setChecked(true);
					mAccount.setNotificationEnabled(false);
					MXUIEngine
							.getInstance()
							.getChatManager()
							.updateCustomConversationNotify(MailSettingInfoActivity.this, 0,
									"mxmail://" + MailSettingInfoActivity.this.mAccount.getEmail(), false);
				}
				mAccount.save(MailAccountManager.getInstance(MailSettingInfoActivity.this));
			}
		});
		removeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showDialog makes the framework call onCreateDialog on first use and
				// onPrepareDialog before every showing.
				showDialog(DIALOG_DELETE_ACCOUNT);
			}
		});
		
		this.checkFrequencyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCheckFrequencyDialog();
			}
		});
		
		this.checkFrequencyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MailSettingInfoActivity.this.showCheckFrequencyDialog();
			}
		});

		outgoingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountSetupOutgoing.start(MailSettingInfoActivity.this, mAccount);
			}
		});
		
		incomingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountSetupActivity.start(MailSettingInfoActivity.this,  mAccount);
			}
		});
		
		registerLogoutReceiver();
		initActionBar();
	}

	/**
	 * Dialog id shared by showDialog, onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_DELETE_ACCOUNT = 1;

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DELETE_ACCOUNT: {
			// With no account there is nothing to delete, so no dialog is built.
			if (mAccount == null) {
				return null;
			}
			return ConfirmationDialog.create(
					this,
					id,
					R.string.mx_mail_account_delete_dlg_title,
					getString(R.string.mx_mail_account_delete_dlg_instructions_fmt,
							mAccount.getDescription()),
					R.string.mx_mail_okay_action,
					R.string.mx_mail_cancel_action,
					new Runnable() {
						public void run() {
							// This passes for any non-null account, because mAccount is declared
							// with this type.
							if(mAccount instanceof com.welbefen.kit.mail.k9.Account){
								com.welbefen.kit.mail.k9.Account account = mAccount;
								// A failure to delete the local store is ignored, so the rest of
								// the removal still runs.
								try {
									account.getLocalStore().delete();
								} catch (Exception e) {
								}
								// Runs in order: notifications are cancelled, the account is
								// removed from the manager, services are re-evaluated, the message
								// list opens, and the chat conversation is removed.
								MessagingController.getInstance(getApplication()).notifyAccountCancel(
										MailSettingInfoActivity.this, account);
								MailAccountManager.getInstance(MailSettingInfoActivity.this).deleteAccount(account);
								MXMail.setServicesEnabled(MailSettingInfoActivity.this);
								refresh();
								MXUIEngine
										.getInstance()
										.getChatManager()
										.removeCustomConversation(MailSettingInfoActivity.this,0, "mxmail://" + account.getEmail());
							}
						}
					});
		}
		}
		// Ids other than the delete dialog are left to the superclass.
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		if (logoutReceiver != null) {
			localBroadcastManager.unregisterReceiver(logoutReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		final AlertDialog alert = (AlertDialog) dialog;
		switch (id) {
		case DIALOG_DELETE_ACCOUNT:
			// The framework reuses the dialog from onCreateDialog, so the message is rebuilt here
			// each time to show the current description.
			alert.setMessage(getString(
					R.string.mx_mail_account_delete_dlg_instructions_fmt, mAccount.getDescription()));
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	protected void refresh() {
		// Opens the message list through MessageList.start; this screen is not finished.
		MessageList.start(this);
	}

	protected void showCheckFrequencyDialog() {
		// Index 0 stays preselected when no value matches the current frequency.
		int selectedValue = 0;

		String frequency = this.mAccount.getCheckFrequency()+"";
		
		for (int i = 0; i < checkFrequencyValues.length; i++) {
			if(((String)checkFrequencyValues[i]).equals(frequency)){
				selectedValue = i;
			}
		}

		new AlertDialog.Builder(MailSettingInfoActivity.this)
				.setTitle(
						getResources().getString(
								R.string.mx_mail_account_setup_options_mail_check_frequency_label))
				.setSingleChoiceItems(checkFrequencyEntries, selectedValue,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int selectedValue) {

								// The chosen index picks both the label and the value. For
								// example, index 2 shows entries[2] and saves
								// Integer.parseInt(values[2]). MailService.reset is then called
								// before the dialog closes.
								String frequencyValue = (String) checkFrequencyValues[selectedValue];
								checkFrequencyText
										.setText(checkFrequencyEntries[selectedValue]);
								mAccount.setCheckFrequency(Integer.parseInt(frequencyValue));
								mAccount.save(MailAccountManager.getInstance(MailSettingInfoActivity.this));
								MailService.reset(MailSettingInfoActivity.this, null);
								dialog.dismiss();
							}
						})
				.setNegativeButton(
						getString(R.string.mx_mail_cancel_action), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}
}
