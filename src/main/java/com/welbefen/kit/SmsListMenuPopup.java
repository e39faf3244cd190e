/*
 * Builds a full-width popup with one row per phone number, each showing the mx_contact_list_sms
 * label and a masked form of the number. Tapping a row opens a messaging app through an smsto:
 * ACTION_SENDTO intent for the full, trimmed number, then closes the popup. Tapping outside the
 * rows or pressing the menu key also closes it.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 本地联系人列表点击弹出菜单
 * 
 * 
 */
public class SmsListMenuPopup extends PopupWindow {
	private Context mContext;
	/**
	 * Receives one inflated row per number, in array order.
	 */
	private LinearLayout menuLayout = null;

	public SmsListMenuPopup(Context context, final String[] phoneArray) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		this.menuLayout = (LinearLayout) inflater.inflate(
				R.layout.mx_contact_list_menu_layout, null);

		String smsStr = this.mContext.getResources().getString(
				R.string.mx_contact_list_sms);
		// A null or empty array adds no rows, leaving only the empty container as content.
		if (phoneArray != null && phoneArray.length > 0) {
			for (int j = 0; j < phoneArray.length; j++) {
				View child = inflater.inflate(
						R.layout.mx_contact_list_menu_item, null);
				// The full number is captured for sending while only the masked form is displayed.
				final String phoneLongStr = phoneArray[j];
				final String phoneShortStr = CommonUtils
						.maskPhoneNumber(phoneLongStr);

				TextView phoneTextView = (TextView) child
						.findViewById(R.id.callnumber);
				phoneTextView.setText(smsStr + " " + phoneShortStr);
				phoneTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null or blank entry opens nothing, but its row still closes the popup.
						if (phoneLongStr != null
								&& !"".equals(phoneLongStr.trim())) {
							Intent intent = new Intent(Intent.ACTION_SENDTO,
									Uri.parse("smsto:" + phoneLongStr.trim()));
							mContext.startActivity(intent);
						}
						dismiss();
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
