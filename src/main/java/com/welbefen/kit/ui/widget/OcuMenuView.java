/*
 * One tab in a conversation's custom footer menu, built from a ConversationOcuMenu at a given
 * index. The constructor stores the menu, context and index before initView, which inflates the
 * tab layout and shows the menu name. Only menus of type 0 get a submenu: a popup holding a
 * ListView backed by OcuSubMenuAdapter. For other types ocuMenuPop and subMenuList stay null, so
 * showSubMenu, hideSubMenu and setOnSubMenuClickListener do nothing.
 */
package com.welbefen.kit.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.OcuSubMenuAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuMenu;

public class OcuMenuView extends FrameLayout {

	private ConversationOcuMenu menu;
	private OcuMenuPopWindow ocuMenuPop;
	private Context ctx;
	private int index;
	private ListView subMenuList;

	/**
	 * The inflated layout must contain the list id that OcuMenuPopWindow.showAsPullUp looks up, or
	 * opening the submenu cannot find its adapter.
	 */
	private void initSubmenuList() {

		ocuMenuPop = new OcuMenuPopWindow(ctx);

		RelativeLayout lv = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.mx_conversation_message_footer_custom_submenu, null);

		subMenuList = (ListView) lv.findViewById(R.id.conversation_footer_submenu_lv);

		OcuSubMenuAdapter subMenuAdapter = new OcuSubMenuAdapter(ctx, menu.getSubMenus(), subMenuList);
		subMenuList.setAdapter(subMenuAdapter);

		ocuMenuPop.setMenu(lv);
	}

	private void initView() {
		FrameLayout ll = (FrameLayout) LayoutInflater.from(ctx).inflate(R.layout.mx_conversation_message_custom_menu_item, null);

		TextView tvIndex = (TextView) ll.findViewById(R.id.conversation_footer_menu_text);

		// Menu types other than 0 hide the icon but keep its space, since INVISIBLE still takes
		// part in layout.
		if (menu.getMenu_type() != 0) {
			ImageView im = (ImageView) ll.findViewById(R.id.tab_text_btn_textmenuicon);
			im.setVisibility(View.INVISIBLE);
		}
		tvIndex.setText(menu.getName());

		addView(ll);

		if (menu.getMenu_type() == 0) {
			initSubmenuList();
		}
	}

	public OcuMenuView(Context ctx, ConversationOcuMenu menu, int index) {
		super(ctx);
		this.menu = menu;
		this.ctx = ctx;
		this.index = index;

		initView();
	}

	public void hideSubMenu() {
		if (ocuMenuPop != null)
			ocuMenuPop.dismiss();
	}

	public void setOnSubMenuClickListener(AdapterView.OnItemClickListener listener) {

		if (subMenuList != null)
			subMenuList.setOnItemClickListener(listener);
	}

	/**
	 * The popup takes this tab's current width, which is 0 until layout has run, and passes the
	 * index so the adapter can choose the left shift.
	 */
	public void showSubMenu() {
		if (ocuMenuPop != null) {
			ocuMenuPop.setSubMenuWidth(getWidth());
			ocuMenuPop.showAsPullUp(this, index);
		}
	}

}
