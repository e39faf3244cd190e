/*
 * Turns a context plus an application entry or home-page style into menu items by delegating to
 * the ResideMenunItemFactory and MenuTabItemFactory singletons. Each constructor fills only some
 * fields and leaves the rest null. Which method gets its inputs set therefore depends on the
 * constructor used: leftShowIntent on the first, ButtomShowIntent on the second, getStyleMenuList
 * on the third.
 */
package com.lorravan.proxy;

import android.content.Context;

import com.lorravan.emportal.common.lib.residemenu.ResideMenuItem;
import com.lorravan.proxy.interfaces.CallBackButtom;
import com.lorravan.proxy.interfaces.CallBackLeftJC;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.myenum.HomePageStyleEnum;
import com.welbefen.client.tab.MenuTabItem;

import java.util.ArrayList;

public class PrivateDealLeftButtom implements CallBackLeftDidebar{
	private Context context;
	private ApplicationAllEnum mApplicationAllEnum;
	private CallBackButtom mCallBackButtoms;
	private CallBackLeftJC mCallBackLeftJCs;
	private HomePageStyleEnum mHomePageStyleEnum;
	public PrivateDealLeftButtom(Context context,ApplicationAllEnum mApplicationAllEnum,CallBackLeftJC mCallBackLeftJCs) {
		super();
		this.context = context;
		this.mCallBackLeftJCs=mCallBackLeftJCs;
		this.mApplicationAllEnum=mApplicationAllEnum;
	}
	public PrivateDealLeftButtom(Context context, ApplicationAllEnum mApplicationAllEnum, CallBackButtom mCallBackButtoms) {
		super();
		this.context = context;
		this.mApplicationAllEnum = mApplicationAllEnum;	
		this.mCallBackButtoms=mCallBackButtoms;

	}
	public PrivateDealLeftButtom(Context context, HomePageStyleEnum mHomePageStyleEnum, CallBackButtom mCallBackButtoms) {
		super();
		this.context = context;
		this.mHomePageStyleEnum = mHomePageStyleEnum;
		this.mCallBackButtoms=mCallBackButtoms;

	}


	@Override
	public ResideMenuItem leftShowIntent() {
		// Passes the application entry and side-menu callback, both null unless the first
		// constructor was used.
		ResideMenunItemFactory mResideMenunItemFactory=ResideMenunItemFactory.getInstance();
		return mResideMenunItemFactory.getResideMenuItem(mApplicationAllEnum, context,mCallBackLeftJCs);
	}

	@Override
	public MenuTabItem ButtomShowIntent() {
		// Uses the application entry with the bottom callback set by the second constructor; the
		// third constructor leaves the entry null.
		MenuTabItemFactory  mMenuTabItemFactory=MenuTabItemFactory.getInstance();
		return mMenuTabItemFactory.getMenuTabItem(context, mApplicationAllEnum,mCallBackButtoms);
	}

	@Override
	public ArrayList<MenuTabItem> getStyleMenuList() {
		// Uses the home-page style, set only by the third constructor, together with its bottom
		// callback.
		MenuTabItemFactory  mMenuTabItemFactory=MenuTabItemFactory.getInstance();
		return mMenuTabItemFactory.getStyleEnum(context, mHomePageStyleEnum,mCallBackButtoms);


	}
}
