/*
 * Holds one display string, and toString returns it, so anything that shows items through toString
 * shows data.
 */
package com.lorravan.commonx.base.view.combo;

public class CustemObject {
	public String data = "";

	@Override
	public String toString() {
		return data;
	}

}
