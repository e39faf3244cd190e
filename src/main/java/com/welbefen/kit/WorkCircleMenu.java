/*
 * Shows a bottom popup with one confirm button and a cancel button for a work-circle item. The
 * confirm button is labelled delete unless setTitle changes it; it calls the
 * WorkCircleMenuListener and then closes the popup. Cancel, a tap on the empty content area and
 * the Menu key only close the popup.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

public class WorkCircleMenu extends PopupWindow {
	private Context mContext = null;
	private View contentView = null;
	private WorkCircleMenuListener listener = null;
	private TextView deleteButton = null;
	private TextView cancel_btn = null;

	public WorkCircleMenu(Context context) {
		super(context);
		mContext = context;

		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.mx_work_circle_menu_layout, null);

		deleteButton = (TextView) contentView.findViewById(R.id.delete_btn);
		cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		this.setAnimationStyle(R.style.mx_popup_animation);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());

		contentView.setClickable(true);
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		contentView.setFocusableInTouchMode(true);

		contentView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_MENU) {

					if (isShowing() == true) {
						dismiss();
						flag = true;
					}
				}
				return flag;
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called without a null check, so setListener must be called before the confirm
				// button is tapped.
				listener.updateDataAfterChange();
				dismiss();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setListener(WorkCircleMenuListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Only relabels the button; a tap still goes to updateDataAfterChange. resId must be a string
	 * resource.
	 */
	public void setTitle(int resId){
		deleteButton.setText(resId);
	}

	public interface WorkCircleMenuListener {
		public void updateDataAfterChange();
	}
}
