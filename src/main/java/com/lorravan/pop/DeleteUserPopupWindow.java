/*
 * Full-width confirmation popup built from an inflated layout. Its cancel view dismisses it, and
 * its delete view runs the caller's listener, which must dismiss the popup itself if that is
 * wanted. The content view consumes touches, and a release above the pop_layout area dismisses the
 * popup.
 */
package com.lorravan.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorravan.addressbook.R;

public class DeleteUserPopupWindow extends PopupWindow {
	private View mMenuView;
	private TextView but_delete,txt_cancel,txt_title;

	public DeleteUserPopupWindow(Context conext, View.OnClickListener itemsOnClick) {
		super(conext);
		LayoutInflater inflater = (LayoutInflater) conext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.ht_frament_pop_delete_user, null);

		but_delete = (TextView) mMenuView.findViewById(R.id.but_delete);
		txt_cancel = (TextView) mMenuView.findViewById(R.id.txt_cancel);
		txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);

		txt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		but_delete.setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Example: if pop_layout starts 300 pixels down and a touch is released at y = 120, the
		// popup closes; a release at y = 400, inside the panel, does nothing. Returning true
		// consumes every touch on the content view.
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
	}

	/**
	 * Sets the title and the texts of the confirm and cancel views.
	 */
	public void setMessage(String title, String queren, String clean) {
		txt_title.setText(title);
		but_delete.setText(queren);
		txt_cancel.setText(clean);
	}
}
