/*
 * A dropdown popup that lists the user's groups below a fixed section of entries, plus a button
 * that opens the full group list screen. The caller supplies the inflated content view. It must
 * call setContext before filling items and before any button or highlight reacts, because every
 * inflater, colour lookup and intent uses that context. fillFixedItems and fillGroupItems rebuild
 * their sections from PopCenterEntity lists. showAt anchors the popup under a view and reports it
 * as visible to an optional VisibilityListener.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbefen.kit.internal.common.GroupActivity;
import com.welbefen.kit.internal.common.bean.PopCenterEntity;
import com.welbefen.kit.internal.common.view.pop.VioletPopupLayoutGravity;

import java.util.ArrayList;

public class GroupListPopup extends PopupWindow{

	/**
	 * Null until setContext is called.
	 */
	Context context;
	LinearLayout fixedLayout;
	protected TextView myGroupLabel;
	protected LinearLayout groupsLayout;
	protected TextView viewGroupListButton;

	VisibilityListener listener;

	public GroupListPopup(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
		fixedLayout = (LinearLayout) contentView.findViewById(R.id.fix_layout);
		myGroupLabel = (TextView) contentView.findViewById(R.id.mygroup_label);
		groupsLayout = (LinearLayout) contentView
				.findViewById(R.id.groups_layout);
		viewGroupListButton = (TextView) contentView
				.findViewById(R.id.view_group_list);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());

		viewGroupListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GroupActivity.class);
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Places the popup below target with a horizontal offset. CENTER shifts by half the width
	 * difference: a 300 px popup over a 100 px target gets -(300-100)/2 = -100. RIGHT shifts by
	 * the whole difference to line up the right edges, giving -200 in the same case. LEFT uses no
	 * offset.
	 */
	public void showAt(View target,VioletPopupLayoutGravity gravity){
		switch(gravity){
		case CENTER:
			if(this.getWidth()>target.getWidth()){
				showAsDropDown(target, -(this.getWidth()-target.getWidth())/2,0);
			}else{
				showAsDropDown(target, (target.getWidth()-this.getWidth())/2, 0);
			}
			break;
		case LEFT:
			showAsDropDown(target);
			break;
		case RIGHT:
			if(this.getWidth()>target.getWidth()){
				showAsDropDown(target, -(this.getWidth()-target.getWidth()),0);
			}else{
				showAsDropDown(target, target.getWidth()-this.getWidth(), 0);
			}
			break;
		}
		// Fires with true after showing. Nothing in this class reports the popup hiding.
		if(listener!=null){
			listener.onVisibilityChanged(true);
		}
	}

	public void setVisibilityListener(VisibilityListener listener) {
		this.listener = listener;
	}

	/**
	 * A touch down highlights the view and a touch up or cancel clears it. Returning false lets
	 * the touch still reach click handling.
	 */
	public void addTouchHighlight(final View view) {
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Moves and other actions leave the background colour as it is.
				switch (event.getAction()) {

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					view.setBackgroundColor(context.getResources().getColor(
							R.color.mx_no_color));
					break;
				case MotionEvent.ACTION_DOWN:
					view.setBackgroundColor(context.getResources().getColor(
							R.color.mx_lightblue));
					break;
				}
				return false;
			}
		});

	}

	/**
	 * The section is cleared first, so repeated calls replace the entries instead of adding to
	 * them, and an empty list leaves it empty. Each entity's click listener is looked up only when
	 * its name is tapped, so it must be set by then.
	 */
	public void fillFixedItems(ArrayList<PopCenterEntity> entities) {
		fixedLayout.removeAllViews();
		for (int i = 0; i < entities.size(); i++) {
			final PopCenterEntity entity = entities.get(i);
			View item = LayoutInflater.from(context).inflate(
					R.layout.mx_pop_center_item, null);
			TextView name = (TextView) item.findViewById(R.id.name);
			name.setText(entity.getName());
			
			name.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					entity.getClickListener().onClick(arg0);
				}
				
			});
			fixedLayout.addView(item);
		}
	}

	/**
	 * Unlike fillFixedItems, this binds each entity's listener at fill time and adds the touch
	 * highlight to the whole row.
	 */
	public void fillGroupItems(ArrayList<PopCenterEntity> entities) {
		groupsLayout.removeAllViews();
		for (int i = 0; i < entities.size(); i++) {
			View item = LayoutInflater.from(context).inflate(
					R.layout.mx_pop_center_item, null);
			TextView name = (TextView) item.findViewById(R.id.name);
			name.setText(entities.get(i).getName());
			addTouchHighlight(item);
			name.setOnClickListener(entities.get(i).getClickListener());
			groupsLayout.addView(item);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
