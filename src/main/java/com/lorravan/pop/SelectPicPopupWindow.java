/*
 * Bottom-sheet popup whose four buttons all share one caller listener. setMessage and
 * setDetalFormMessage relabel the buttons for picking a photo, and setSave relabels them for
 * saving a contact. Constructing it dims the host Activity's window to 0.7 alpha at once, before
 * it is shown, and the dismiss listener restores full alpha. An instance that is never shown and
 * dismissed therefore leaves the window dimmed.
 */
package com.lorravan.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorravan.addressbook.R;

public class SelectPicPopupWindow extends PopupWindow {
	private View mMenuView;
	private Button bt_copy, bt_send, bt_save, bt_call;
	/**
	 * Kept so the dismiss listener can reach the Activity window.
	 */
	private Activity context;

	public SelectPicPopupWindow(Activity conext, View.OnClickListener itemsOnClick) {
		super(conext);
		this.context = conext;
		LayoutInflater inflater = (LayoutInflater) conext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.ht_frament_message_mobile, null);

		bt_call = (Button) mMenuView.findViewById(R.id.bt_call);
		bt_send = (Button) mMenuView.findViewById(R.id.bt_send);
		bt_save = (Button) mMenuView.findViewById(R.id.bt_save);
		bt_copy = (Button) mMenuView.findViewById(R.id.bt_copy);
		// 设置按钮监听
		bt_call.setOnClickListener(itemsOnClick);
		bt_send.setOnClickListener(itemsOnClick);
		bt_save.setOnClickListener(itemsOnClick);
		bt_copy.setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp);
			}
		});
		WindowManager.LayoutParams lp = conext.getWindow().getAttributes();
		lp.alpha = 0.7f;
		conext.getWindow().setAttributes(lp);
	}

	/**
	 * Labels become take photo and upload, upload from album, and cancel selection; the copy
	 * button is hidden.
	 */
	public void setMessage() {
		bt_call.setText("拍照上传");
		bt_send.setText("相册上传");
		bt_save.setText("取消选择");
		bt_copy.setVisibility(View.GONE);
	}
	/**
	 * Labels become take photo, choose from phone album, and cancel; the copy button is hidden.
	 */
	public void setDetalFormMessage() {
		bt_call.setText("拍照");
		bt_send.setText("从手机相册选择");
		bt_save.setText("取消");
		bt_copy.setVisibility(View.GONE);
	}

	/**
	 * The tags new_people and modify_people let the shared listener identify the two remaining
	 * buttons; the new contact and add to existing contact labels replace the old ones, and the
	 * save button is hidden.
	 */
	public void setSave() {
		bt_call.setText("新建联系人");
		bt_call.setTag("new_people");
		bt_send.setText("添加至现有联系人");
		bt_send.setTag("modify_people");
		bt_copy.setVisibility(View.GONE);
		bt_save.setVisibility(View.GONE);
	}
}
