/*
 * Focusable, content-sized loading popup holding a message and two progress bars, shown at an
 * offset from an anchor view. A touch released above the pop_layout area dismisses it, as in the
 * other popups, and every touch on its content is consumed.
 */
package com.lorravan.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorravan.addressbook.R;

public class LoadingPopupWindow extends PopupWindow {
	private View mMenuView;
	private TextView tips_loading_msg;
	private ProgressBar progress_1,progress_;

	public LoadingPopupWindow(Context conext) {
		super(conext);
		LayoutInflater inflater = (LayoutInflater) conext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_loading, null);
		tips_loading_msg = (TextView) mMenuView.findViewById(R.id.tips_loading_msg);
		progress_1 = (ProgressBar) mMenuView.findViewById(R.id.progress_1);
		progress_ = (ProgressBar) mMenuView.findViewById(R.id.progress_);
	
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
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
	}
	
	/**
	 * Places the popup's top-left corner at half the anchor's width and two thirds of its height;
	 * for example, a 1080x1800 anchor gives x = 540 and y = 1200.
	 */
	public void show(View view){
		showAtLocation(view, Gravity.LEFT | Gravity.TOP, view.getWidth()/2, (int) (view.getHeight()/1.5));
	}

	/**
	 * Differs from show() only in using START gravity instead of LEFT.
	 */
	public void shows(View view){
		showAtLocation(view, Gravity.START | Gravity.TOP, view.getWidth()/2, (int) (view.getHeight()/1.5));
	}

	/**
	 * Switches to the progress_1 indicator and shows the message, hiding progress_.
	 */
	public void setTextVisible(){
		progress_1.setVisibility(View.VISIBLE);
		progress_.setVisibility(View.GONE);
		tips_loading_msg.setVisibility(View.VISIBLE);
	}
}
