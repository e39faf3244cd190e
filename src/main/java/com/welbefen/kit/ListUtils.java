/*
 * Static helpers that reorder list elements and measure half of a view's size.
 */
package com.welbefen.kit;

import android.view.View;

import java.util.List;

public class ListUtils {

	/**
	 * The element is removed first, so toPosition indexes the shortened list; moving 0 to 2 in
	 * [A,B,C,D] gives [B,C,A,D].
	 */
	public static void moveListItem(List list, int fromPosition, int toPosition) {
		list.add(toPosition, list.remove(fromPosition));
	}

	/**
	 * The width is halved in integer arithmetic before conversion, so a width of 5 gives 2.0.
	 */
	public static float halfWidth(View view) {
		return Math.abs((view.getRight() - view.getLeft()) / 2);
	}

	public static float halfHeight(View view) {
		return Math.abs((view.getBottom() - view.getTop()) / 2);
	}

	/**
	 * Swaps the elements at index i and j
	 */
	public static void swap(List list, int i, int j) {
		Object tmp = list.get(i);
		list.set(i, list.get(j));
		list.set(j, tmp);
	}

}
