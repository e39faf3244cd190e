/*
 * Acts as the mail module's entry screen, deciding where to go and then usually finishing at once.
 * The static starters load the mail accounts, put the app info, account and flag extras on the
 * intent and launch this activity. onCreate takes one of three branches. With an account uuid and
 * a check direction, it starts the incoming server check and stays open. When accounts exist and
 * this is not the first run, it opens the default or matching account. Otherwise it opens account
 * setup. onActivityResult continues the check chain with the statically shared mAccount: the first
 * OK result runs the outgoing check, and the second saves the account.
 */
package com.welbefen.kit.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welbefen.kit.ContactInfo;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.MailPreferences;
import com.welbefen.kit.LocalSearch;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.SearchAccount;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.FolderList;
import com.welbefen.kit.mail.k9.activity.MessageList;
import com.welbefen.kit.mail.k9.activity.UpgradeDatabases;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupBasics;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupCheckSettings;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupCheckSettings.CheckDirection;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupNames;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱
 * 
 */
public class AppLoadingActivity extends BaseActivity {
	/**
	 * Static so that the account passed to startWithAccount survives until the check results
	 * arrive in onActivityResult, which reads it without any null check.
	 */
	private static Account mAccount;// 账号
	/**
	 * The first RESULT_OK flips this to true and starts the outgoing check; the next RESULT_OK is
	 * taken as the end of setup.
	 */
	private boolean checkedIncoming = false; // 是否检测了传入服务器
	private boolean keepAccount;

	private void displayAccounts(final List<Account> accounts) {

	}

	/**
	 * openMailAccount travels under EXTRA_KEEP_ACCOUNT, and onCreate passes it on to the server
	 * check.
	 */
	public static void start(final Context context, MXAppInfo app, boolean openMailAccount) {
		MailAccountManager.getInstance(context).loadAccounts();
		Intent intent = new Intent(context, AppLoadingActivity.class);
		if (app != null) {
			intent.putExtra("mail_app", app);
		}
		intent.putExtra("EXTRA_KEEP_ACCOUNT", openMailAccount);
		context.startActivity(intent);
	}

	public static void startWithAccount(Context context, Account account, MXAppInfo app, String accountUUID,
			CheckDirection checkDirection, boolean keepAccount) {
		// The account is stored before the activity is launched, so onCreate skips reloading it by
		// uuid.
		mAccount = account;
		// Clearing the first-run flag allows a later launch that finds accounts to take the
		// open-account branch instead of setup.
		MailPreferences.clearAppMailFirstRun(context);
		Intent intent = new Intent(context, AppLoadingActivity.class);
		intent.putExtra("account", account.getUuid());
		intent.putExtra("checkDirection", checkDirection);
		intent.putExtra("EXTRA_KEEP_ACCOUNT", keepAccount);
		if (app != null) {
			intent.putExtra("mail_app", app);
		}

		context.startActivity(intent);

	}

	private void showAccountList(Account account) {
		List<Account> accounts = new ArrayList<Account>();
		accounts.add(account);
		displayAccounts(accounts);
	}

	/**
	 * Returns false and opens nothing when the account is disabled or unavailable; a SearchAccount
	 * bypasses those checks and opens its search directly.
	 */
	private boolean openAccount(ContactInfo reSelectedContact) {
		if (reSelectedContact instanceof SearchAccount) {// 邮箱文件夹
			MessageList.showSearch(this, ((SearchAccount) reSelectedContact).getRelatedSearch(), false, false);
		} else {
			Account account = (Account) reSelectedContact;
			// 邮箱账号是否失效 已回收。
			if (!account.isEnabled()) {
				showAccountList(account);
				return false;
			} else {
				// 邮箱账号是否可用
				boolean isAvailable = account.isAvailable(AppLoadingActivity.this);

				if (!isAvailable) {

					String message = getString(R.string.mx_mail_account_unavailable,
							reSelectedContact.getDescription());

					Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
					Log.i("MXMail", "refusing to open account that is not available");

					return false;
				}
				// The initial folder name "-NONE-" sends the user to the folder list instead of a
				// message list.
				if ("-NONE-".equals(account.getInitialFolderName())) {
					FolderList.showFolders(AppLoadingActivity.this, account);
				} else {
					final LocalSearch folder = new LocalSearch(account.getInitialFolderName());
					folder.addAllowedFolder(account.getInitialFolderName());
					folder.addAccountUuid(account.getUuid());
					// The message list opens 50 ms later on the main thread, after onCreate has
					// already called finish.
					new Handler(getMainLooper()).postDelayed(new Runnable() {

						@Override
						public void run() {
							MessageList.showSearch(AppLoadingActivity.this, folder, false, true);
						}
					}, 50);

				}

			}
		}

		return true;

	}

	public static void startWithAccountId(Context context, MXAppInfo app, String accountEmail) {
		MailAccountManager.getInstance(context).loadAccounts();
		Intent intent = new Intent(context, AppLoadingActivity.class);
		// The key "mail_accout_id" actually carries an email address, which onCreate compares with
		// Account.getEmail.
		intent.putExtra("mail_accout_id", accountEmail);
		if (app != null) {
			intent.putExtra("mail_app", app);
		}

		context.startActivity(intent);
	}

	public static void loadApp(final Context context, MXAppInfo appInfo) {
		MailAccountManager.getInstance(context).loadAccounts();
		Intent intent = new Intent(context, AppLoadingActivity.class);
		if (appInfo != null) {
			// The avatar and chat display order are saved under the "mail" key before launch; a
			// null appInfo skips this and adds no extra.
			PreferenceEngine.getInstance(context).setAppInfoAvatar(appInfo.getAvatarUrl(), "mail");
			PreferenceEngine.getInstance(context)
					.setCustomConversationDisplayOrder(appInfo.getChatDisplayOrder(), "mail");
			intent.putExtra("mail_app", appInfo);
		}

		context.startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MXMail", "[AppLoadingActivity][onActivityResult]");
		// A cancelled check ends the flow, and results other than cancel or OK are ignored.
		if (resultCode == RESULT_CANCELED) {
			finish();
		} else if (resultCode == RESULT_OK) {

			Log.i("MXMail", "[AppLoadingActivity][onActivityResult]mCheckedIncoming:" + checkedIncoming);
			if (!checkedIncoming) {
				checkedIncoming = true;
				new Handler(getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// The outgoing check starts one second later and reuses the static account
						// with keepAccount set to false.
						AccountSetupCheckSettings.startCheck(AppLoadingActivity.this, mAccount,
								AccountSetupCheckSettings.CheckDirection.OUTGOING, false);
					}

				}, 1000);

			} else {
				// The description is set to the email and the account saved, then the services are
				// enabled; with a logged-in user the name is copied and mail reloaded, otherwise
				// the names screen collects it.
				mAccount.setDescription(mAccount.getEmail());
				mAccount.prepare(this);
				mAccount.save(MailAccountManager.getInstance(this));
				MXMail.setServicesEnabled(this);
				MXCurrentUser user = MXAPI.getInstance(this).currentUser();

				if (user != null) {
					mAccount.setName(user.getName());
					mAccount.save(MailAccountManager.getInstance(this));

					AppLoadingActivity.loadApp(this, null);
				} else {
					AccountSetupNames.start(this, mAccount);
				}
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("MXMail", "[AppLoadingActivity][onCreate]");
		super.onCreate(savedInstanceState);
		String accountUid = getIntent().getStringExtra("account");
		// A static account already set by startWithAccount takes priority over looking it up by
		// uuid.
		if (mAccount == null && !TextUtils.isEmpty(accountUid)) {
			mAccount = MailAccountManager.getInstance(this).getAccount(accountUid);
		}
		keepAccount = getIntent().getBooleanExtra("EXTRA_KEEP_ACCOUNT", false);
		CheckDirection checkDirection = (CheckDirection) getIntent().getSerializableExtra("checkDirection");

		// Both extras are needed; the check always starts in the INCOMING direction whatever
		// direction was passed, and returning without finish keeps this activity in place to
		// receive the result.
		if (!TextUtils.isEmpty(accountUid) && checkDirection != null) {
			AccountSetupCheckSettings.startCheck(this, MailAccountManager.getInstance(this).getAccount(accountUid),
					AccountSetupCheckSettings.CheckDirection.INCOMING, keepAccount);
			return;
		}

		Account[] accounts = MailAccountManager.getInstance(this).getAccounts();
		Intent intent = getIntent();
		String accountUUID = intent.getStringExtra("mail_accout_id");// 区分MX的账号

		Serializable appInfo = intent.getSerializableExtra("mail_app");
		Account account = null;
		Log.i("MXMail", "[onCreate]accoutUUID:" + accountUUID);
		boolean fistRun; // 是否是默认进入邮箱列表，还是进入邮箱账号下的文件夹。
		if (appInfo != null) {
			String avatarUrl = ((MXAppInfo) appInfo).getAvatarUrl();
			PreferenceEngine.getInstance(this).setAppInfoAvatar(avatarUrl, "mail");
			PreferenceEngine.getInstance(this).setCustomConversationDisplayOrder(
					((MXAppInfo) appInfo).getChatDisplayOrder(), "mail");
		}

		fistRun = MailPreferences.isAppMailFirstRun(this);
		// For example, one saved account with the first-run flag cleared leads here, while zero
		// accounts with no import action fall to setup.
		if ("importSettings".equals(intent.getAction())
				|| (accounts.length >= 1 && !fistRun)) {
			Log.i("MXMail", "[onCreate]actionUpgradeDatabases");

			// When a database upgrade is started, this activity just closes.
			if (UpgradeDatabases.actionUpgradeDatabases(this, intent)) {
				finish();
			} else {
				// True if we've just been "launched" from a new app icon, but
				// not by
				// "Folder"
				boolean externalAppLaunch = intent.getBooleanExtra("startup", true);
				if (externalAppLaunch && accounts.length > 0) {
					// With no email requested, the default account is opened, falling back to the
					// first one in the list.
					if (accountUUID == null || "".equals(accountUUID)) {

						account = MailAccountManager.getInstance(this).getDefaultAccount();
						if (account != null) {
							openAccount(account);
						} else {
							openAccount(accounts[0]);
						}

					} else {

						// Every account whose email matches is opened, so duplicates open more
						// than once and no match opens nothing.
						for (int i = 0; i < accounts.length; i++) {
							if (accounts[i].getEmail().equals(accountUUID)) {
								openAccount(accounts[i]);
							}
						}

					}

				}
				finish();
			}

		} else {
			// Setup starts 50 ms later on the main thread, while this activity finishes
			// immediately.
			new Handler(getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					AccountSetupBasics.start(AppLoadingActivity.this);
				}
			}, 50);

			finish();
		}

	}

	/**
	 * The lifecycle overrides only log under the "MXMail" tag and then hand control to the
	 * superclass.
	 */
	@Override
	protected void onDestroy() {
		Log.i("MXMail", "[AppLoadingActivity][onDestroy]");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.i("MXMail", "[AppLoadingActivity][onPause]");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i("MXMail", "[AppLoadingActivity][onResume]");
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.i("MXMail", "[AppLoadingActivity][onStop]");
		super.onStop();
	}

}
