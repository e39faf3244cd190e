/*
 * Abstract list adapter that keeps its items in one ArrayList along with a column count. Each
 * inserted object is registered in the StableIdBaseAdapter id map and released on removal, so
 * getItemId stays tied to the object rather than its position. Public mutators call
 * notifyDataSetChanged so attached views redraw, and subclasses read the Context through
 * getContext.
 */
package com.welbefen.kit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ColumnListAdapter extends StableIdBaseAdapter {

	private Context mContext;
	private int columnCount;
	/**
	 * Ids are kept in the parent's map keyed by the object itself, so adding an equal object again
	 * hands out a new id that replaces the earlier one.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();

	protected ColumnListAdapter(Context context, int columnCount) {
		this.mContext = context;
		this.columnCount = columnCount;
	}

	public ColumnListAdapter(Context context, List<?> initialItems, int columnCount) {
		this.mContext = context;
		this.columnCount = columnCount;
		addItems(initialItems);
	}

	/**
	 * Ids are assigned before the items are appended, so every item has an entry by the time
	 * getItemId is asked; callers notify when needed.
	 */
	private void addItems(List<?> initialItems) {
		assignIds(initialItems);
		items.addAll(initialItems);
	}

	public void replaceItems(List<?> initialItems) {
		clear();
		addItems(initialItems);
		notifyDataSetChanged();
	}

	@Override
	public void moveItem(int fromPosition, int toPosition) {
		// Only the target index is checked. Ids follow the objects, so a moved item keeps its id;
		// with 4 items, toPosition 3 passes and the item ends up last.
		if (toPosition < getCount()) {
			ListUtils.moveListItem(items, fromPosition, toPosition);
			notifyDataSetChanged();
		}
	}

	public void appendItems(List<?> initialItems) {
		assignIds(initialItems);
		items.addAll(initialItems);
		notifyDataSetChanged();
	}

	public void add(int pos, Object item) {
		assignId(item);
		items.add(pos, item);
		notifyDataSetChanged();
	}

	public void add(Object item) {
		assignId(item);
		items.add(item);
		notifyDataSetChanged();
	}

	public void clear() {
		clearIds();
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	protected Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	public List<Object> getItems() {
		return items;
	}

	/**
	 * Removes the first element equal to item, then drops its id from the map.
	 */
	public void remove(Object item) {
		items.remove(item);
		releaseId(item);
		notifyDataSetChanged();
	}

	public void setColumnCount(int columns) {
		this.columnCount = columns;
		notifyDataSetChanged();
	}
}
