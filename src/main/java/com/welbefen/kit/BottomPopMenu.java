package com.welbefen.kit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom sheet of the web screen to choose the font size of the page: the choice goes to the
 * handler as message 5 with the text zoom in percent ("75", "100", "125", "150").
 */
public class BottomPopMenu extends PopupWindow {

	private static final String[] ZOOMS = { "75", "100", "125", "150" };
	private static final int[] LABELS = { R.string.mx_web_font_small, R.string.mx_web_font_normal,
			R.string.mx_web_font_big, R.string.mx_web_font_bigger };

	private Handler handler;

	public BottomPopMenu(Context context) {
		super(context);
		View content = LayoutInflater.from(context).inflate(R.layout.mx_web_font_menu, null);
		LinearLayout container = (LinearLayout) content.findViewById(R.id.web_menu_container);
		for (int i = 0; i < ZOOMS.length; i++) {
			final String zoom = ZOOMS[i];
			TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.mx_web_menu_item, container, false);
			item.setText(LABELS[i]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (handler != null) {
						handler.sendMessage(handler.obtainMessage(5, zoom));
					}
				}
			});
			container.addView(item);
		}
		content.findViewById(R.id.web_menu_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.mx_popup_animation);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
