package com.welbefen.kit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

/**
 * Drop-down menu of the web screen's "more" button: share to chat (message 0), share to the work
 * circle (1), copy the link (2), open in the browser (3), font size (4), add to favourites (6);
 * the choice goes to the handler set. A page may name the items it wants (a JSON array of
 * "share_chat", "share_circle", "copy_link", "open_browser", "font_size", "collection"); null
 * gives them all.
 */
public class SharePopMenu extends PopupWindow {

	private static final String[] KEYS = { "share_chat", "share_circle", "copy_link", "open_browser", "font_size", "collection" };
	private static final int[] WHATS = { 0, 1, 2, 3, 4, 6 };
	private static final int[] LABELS = { R.string.mx_web_menu_share_chat, R.string.mx_web_menu_share_circle,
			R.string.mx_web_menu_copy_link, R.string.mx_web_menu_open_browser, R.string.mx_web_menu_font_size,
			R.string.mx_web_menu_collection };

	private final LinearLayout container;
	private Handler handler;

	public SharePopMenu(Context context, String options) {
		super(context);
		View content = LayoutInflater.from(context).inflate(R.layout.mx_web_share_menu, null);
		container = (LinearLayout) content.findViewById(R.id.web_menu_container);
		JSONArray wanted = null;
		if (options != null && options.trim().length() > 0) {
			try {
				wanted = JSONArray.parseArray(options);
			} catch (Exception e) {
				Logger2.logFormat("web", "[SharePopMenu] options not read: {}", options);
			}
		}
		for (int i = 0; i < KEYS.length; i++) {
			if (wanted != null && !wanted.contains(KEYS[i])) {
				continue;
			}
			final int what = WHATS[i];
			TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.mx_web_menu_item, container, false);
			item.setText(LABELS[i]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (handler != null) {
						handler.sendEmptyMessage(what);
					}
				}
			});
			container.addView(item);
		}
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Background of the menu as ARGB hex without '#', e.g. "FF3A3A3A". */
	public void setBgColor(String argb) {
		container.setBackgroundColor(Color.parseColor("#" + argb));
	}
}
