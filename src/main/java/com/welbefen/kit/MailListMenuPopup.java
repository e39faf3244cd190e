/*
 * Builds a full-width popup with one row per email address, each labelled with the
 * mx_contact_list_mail string and the address. Tapping a row builds a mailto: ACTION_SENDTO
 * intent. If no installed app resolves it, a toast asks the user to install a mail app and the
 * popup stays open. Otherwise the intent goes to the in-app MessageCompose screen when the mail
 * module is licensed and MXMail reports the mail app enabled, or to the system's chosen handler,
 * and the popup closes.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.activity.MessageCompose;

import java.util.List;

/**
 * 本地联系人列表点击弹出菜单
 *
 */
public class MailListMenuPopup extends PopupWindow {
	private Context mContext;
	/**
	 * Receives one inflated row per address, in list order.
	 */
	private LinearLayout menuLayout = null;

	public MailListMenuPopup(Context context, final List<String> emails) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		this.menuLayout = (LinearLayout) inflater.inflate(
				R.layout.mx_contact_list_menu_layout, null);

		String mailStr = this.mContext.getResources().getString(
				R.string.mx_contact_list_mail);
		// A null or empty list adds no rows, leaving only the empty container as content.
		if (emails != null && !emails.isEmpty()) {
			for (int j = 0; j < emails.size(); j++) {
				View child = inflater.inflate(
						R.layout.mx_contact_list_menu_item_mail, null);
				final String email = emails.get(j);

				TextView mailTextView = (TextView) child.findViewById(R.id.email_address);
				mailTextView.setText(mailStr + " " + email);
				mailTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse("mailto:" + email);
						PackageManager packageManager = mContext.getPackageManager();
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						intent.putExtra(Browser.EXTRA_APPLICATION_ID, mContext.getPackageName());

						// 判断是否有对应的应用来处理这个请求
						if (packageManager.resolveActivity(intent, 0) == null) {
							CommonUtils.showToast(mContext, mContext.getString(R.string.mx_toast_please_install_mail_app), Toast.LENGTH_SHORT);//意味着设备上没有对应的应用来处理这个请求
						} else {
							// Both conditions must hold for the in-app composer; if either fails
							// the implicit intent is started unchanged.
							if (ModuleLicenseChecker.getInstance(mContext).isMailLicensed() && MXMail.isMailAppEnable(mContext)) {
								// setClass makes the intent explicit, so MessageCompose receives
								// the same mailto: data and extras instead of an external app.
								intent.setClass(mContext, MessageCompose.class);
							}
							mContext.startActivity(intent);
							dismiss();
						}
					}
				});

				menuLayout.addView(child);
			}
		}

		// 设置弹出窗体的View
		this.setContentView(menuLayout);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.mx_popup_animation);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// An empty background drawable lets the window dismiss on outside touches on older
		// platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		menuLayout.setClickable(true);
		menuLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Needed so the container receives the menu-key events handled below.
		menuLayout.setFocusableInTouchMode(true);
		menuLayout.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int k, KeyEvent event) {
				if (k == KeyEvent.KEYCODE_MENU && isShowing()) {
					dismiss();
					return true;
				}
				return false;
			}
		});

	}

}
