/*
 * Builds a full-width popup listing one row per phone number of a contact, each row showing a
 * masked form of the number and calling the full number when tapped. Rows for numbers accepted by
 * StringHelper.isChinaMobile also get a second action that dials the number with a prefix from the
 * mx_config_dial_plus string, when that string is non-empty. Every call goes through the
 * ContactManager dial listener if one is registered, else through CommonUtils.dialPhone, and then
 * dismisses the popup. Tapping outside the rows or pressing the menu key also closes it.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbefen.kit.ui.contacts.ContactManager.ContactDialListener;

/**
 * 本地联系人列表点击弹出菜单
 * 
 * 
 */
public class ContactListMenuPopup extends PopupWindow {
	private Context mContext;
	/**
	 * Receives one inflated item row per phone number, in array order.
	 */
	private LinearLayout menuLayout = null;

	public ContactListMenuPopup(Context context, final String sourceName,
								final String sourceId, String[] phoneArray) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		menuLayout = (LinearLayout) inflater.inflate(
				R.layout.mx_contact_list_menu_layout, null);

		String callStr = mContext.getResources().getString(
				R.string.mx_contact_list_call);
		// A null or empty array adds no rows, leaving only the empty container as content.
		if (phoneArray != null && phoneArray.length > 0) {
			for (int j = 0; j < phoneArray.length; j++) {
				View child = inflater.inflate(
						R.layout.mx_contact_list_menu_item, null);
				// The full number is captured for dialing while only the masked form from
				// CommonUtils.maskPhoneNumber is displayed; with two numbers the menu gets two
				// rows, each dialing its own captured value.
				final String phoneLongStr = phoneArray[j];
				final String phoneShortStr = CommonUtils
						.maskPhoneNumber(phoneLongStr);

				TextView phoneTextView = (TextView) child
						.findViewById(R.id.callnumber);
				TextView phonePlusTextView = (TextView) child
						.findViewById(R.id.callplus);
				phoneTextView.setText(callStr + " " + phoneShortStr);
				phoneTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ContactDialListener dialListener = MXUIEngine
								.getInstance().getContactManager()
								.getDialListener();
						// The plain call passes the number as stored, without trimming.
						if (dialListener != null) {
							dialListener.onDial(mContext, sourceName, sourceId,
									phoneLongStr);
						} else {
							CommonUtils.dialPhone(mContext, phoneLongStr);
						}
						dismiss();
					}
				});

				// Checked per row, so in the same menu one number may get the prefixed action and
				// another not; rows that fail the check keep the plus view as the layout defines
				// it.
				if (phoneLongStr != null && !"".equals(phoneLongStr.trim())
						&& StringHelper.isChinaMobile(phoneLongStr)) {
					final String plusStr = mContext.getString(R.string.mx_config_dial_plus);
					if(plusStr != null && !"".equals(plusStr)) {
						phonePlusTextView.setVisibility(View.VISIBLE);
						phonePlusTextView.setText(mContext
								.getString(R.string.mx_contact_call_plus)
								+ " " + plusStr);
						phonePlusTextView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ContactDialListener dialListener = MXUIEngine
										.getInstance().getContactManager()
										.getDialListener();
								if (dialListener != null) {
									// For a prefix "X" and a number " 123 " the dialed string is
									// "X123".
									dialListener.onDial(mContext, sourceName,
											sourceId, plusStr+phoneLongStr.trim());
								} else {
									CommonUtils.dialPhone(mContext,
											plusStr+phoneLongStr.trim());
								}
								dismiss();
							}
						});
					}
				}
				// The row is added only after both of its listeners are wired.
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
		// Needed so the container receives key events for the menu-key listener below.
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
