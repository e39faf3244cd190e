package com.welbefen.kit;

/** Told the date (and time) picked in a DateTimePickerDialog, as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd". */
public interface DateSelectListener {
	void onDateSelected(String text);
}
