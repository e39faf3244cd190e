/*
 * Builds a full-width popup of actions for one contact phone number: plain call, call with a
 * configured prefix, SMS, wait-call and add-to-mobile. The constructor inflates the layout, wires
 * each button and closes the popup after each action. Both call paths go through the
 * ContactManager dial listener when the engine has one registered and fall back to
 * CommonUtils.dialPhone otherwise. Wait-call and add-to-mobile are handed to a
 * ContactDetailActionListener, which may be supplied after construction. Tapping the background or
 * pressing the menu key also dismisses the popup.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbefen.kit.ui.contacts.ContactManager.ContactDialListener;

public class ContactDetailMenuPopup extends PopupWindow {
	private Context mContext;
	private View menuView = null;
	/**
	 * Read only when a button is tapped, so setListener may be called after construction; while it
	 * is null the wait-call and add-to-mobile buttons just close the popup.
	 */
	private ContactDetailActionListener listener = null;

	private TextView callButton = null;
	private TextView smsButton = null;
	private TextView callPlusButton = null;
	private TextView waitCallButton = null;
	private TextView addToMobileButton = null;

	/**
	 * sourceName and sourceId are only passed through to the dial listener; phoneNumber may be
	 * null or blank, in which case the call and SMS buttons do nothing but dismiss.
	 */
	public ContactDetailMenuPopup(final Context context,
								  final String sourceName, final String sourceId, final String phoneNumber) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		menuView = inflater.inflate(R.layout.mx_contact_detail_menu_layout,
				null);

		callButton = (TextView) menuView.findViewById(R.id.call_btn);
		smsButton = (TextView) menuView.findViewById(R.id.sms_btn);
		callPlusButton = (TextView) menuView.findViewById(R.id.call_plus_btn);
		waitCallButton = (TextView) menuView.findViewById(R.id.wait_call_btn);
		addToMobileButton = (TextView) menuView
				.findViewById(R.id.add_to_mobile_btn);

		// 设置弹出窗体的View
		this.setContentView(menuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.mx_popup_animation);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// On older platform versions a PopupWindow only closes on outside touches and the back key
		// when it has a background, so an empty drawable is set rather than none.
		this.setBackgroundDrawable(new BitmapDrawable());
		// The whole content view is clickable, so a tap that lands between the buttons closes the
		// menu.
		menuView.setClickable(true);
		menuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The view must be focusable in touch mode to receive key events; without this the
		// menu-key listener below never fires.
		menuView.setFocusableInTouchMode(true);
		menuView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int k, KeyEvent event) {
				// Only the menu key is consumed, and only while shown; returning false leaves
				// every other key, such as back, to the window's normal handling.
				if (k == KeyEvent.KEYCODE_MENU && isShowing()) {
					dismiss();
					return true;
				}
				return false;
			}
		});

		callButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A number made only of spaces counts as empty, so nothing is dialed, but the
				// popup still closes.
				if (phoneNumber != null
						&& !"".equals(phoneNumber.trim())) {
					ContactDialListener dialListener = MXUIEngine
							.getInstance().getContactManager().getDialListener();
					if (dialListener != null) {
						dialListener.onDial(mContext, sourceName, sourceId,
								phoneNumber);
					} else {
						CommonUtils.dialPhone(mContext, phoneNumber);
					}
				}
				dismiss();
			}
		});

		// The prefixed-call button is shown only for numbers accepted by
		// StringHelper.isChinaMobile and only when the mx_config_dial_plus string is non-empty;
		// otherwise it keeps the visibility given in the layout.
		if (phoneNumber != null && !"".equals(phoneNumber.trim())
				&& StringHelper.isChinaMobile(phoneNumber)) {
			final String plusStr = mContext.getString(R.string.mx_config_dial_plus);
			if(plusStr != null && !"".equals(plusStr)) {
				callPlusButton.setVisibility(View.VISIBLE);
				callPlusButton.setText(mContext
						.getString(R.string.mx_contact_call_plus) + " " + plusStr);
				callPlusButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						ContactDialListener dialListener = MXUIEngine
								.getInstance().getContactManager().getDialListener();
						if (dialListener != null) {
							// The prefix is joined to the trimmed number, so a prefix "X" and a
							// number " 123 " dial "X123".
							dialListener.onDial(mContext, sourceName, sourceId,
									plusStr + phoneNumber.trim());
						} else {
							CommonUtils.dialPhone(mContext, plusStr + phoneNumber.trim());
						}
					}
				});
			}
		}

		smsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (phoneNumber != null
						&& !"".equals(phoneNumber.trim())) {
					// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the
					// trimmed number.
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto:" + phoneNumber.trim()));
					mContext.startActivity(intent);
				}
				dismiss();
			}
		});

		// The preference is read once, at construction; when it is off the button is set to GONE
		// so it takes no space in the menu.
		if (PreferenceEngine.getInstance(mContext).isDialWaitCall()) {
			waitCallButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onWaitCall(phoneNumber);
					dismiss();
				}
			});
		} else {
			waitCallButton.setVisibility(View.GONE);
		}

		addToMobileButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onAddToMobile(phoneNumber);
				dismiss();
			}
		});
	}

	public void setListener(ContactDetailActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks for the two actions the popup cannot perform itself; each receives the number
	 * exactly as passed to the constructor.
	 */
	public interface ContactDetailActionListener {

		public void onWaitCall(String phoneNumber);

		public void onAddToMobile(String phoneNumber);
	}

}
