/*
 * Popup that holds a footer submenu and opens it just above its menu tab. The constructor wraps
 * the content in a wrap-content LinearLayout, makes the popup focusable with outside touches
 * enabled, and gives it a white background. setMenu must add a view holding the submenu ListView
 * before showAsPullUp, which reads that list's adapter for the height and the left shift.
 */
package com.welbefen.kit.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welbefen.kit.OcuSubMenuAdapter;
import com.welbefen.kit.R;

public class OcuMenuPopWindow extends PopupWindow {

	private LinearLayout subMenuContainer;

	public OcuMenuPopWindow(Context ct) {

		super(ct);

		// put everything into another linearlayout wrapper.
		subMenuContainer = new LinearLayout(ct);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		subMenuContainer.setLayoutParams(params);
		setContentView(subMenuContainer);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// set focusable and touchable separately

		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);

		// fill the whole with white
		setBackgroundDrawable(ct.getResources().getDrawable(R.drawable.mx_white));
	}

	/**
	 * Each call adds another child to the same container, and measuring with zero specs, which are
	 * unspecified, gives the container its natural size.
	 */
	public void setMenu(final View subview) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		subMenuContainer.addView(subview, params);
		// by sub view request, subMenuContainer's width and height should be
		// calculated
		subMenuContainer.measure(0, 0);
	}

	public void setSubMenuWidth(int width) {
		setWidth(width);
	}

	/**
	 * The popup's top is the anchor's top minus the list height minus 2px; an anchor at y 1000
	 * with a 300px list places it at y 698.
	 */
	public void showAsPullUp(final View anchor, int index) {

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		ListView menuList = (ListView) subMenuContainer.findViewById(R.id.conversation_footer_submenu_lv);

		OcuSubMenuAdapter adapter = (OcuSubMenuAdapter) menuList.getAdapter();

		boolean shiftLeft = adapter.shouldShiftLeft(index);

		// The adapter decides from the tab index whether to move the popup 3px left.
		int xadj = shiftLeft ? -3 : 0;

		super.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xadj, location[1] - adapter.getListHeight() - 2);
	}
}
