package com.welbefen.kit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and a time ("yyyy-MM-dd HH:mm") or a date alone ("yyyy-MM-dd"); starts at the
 * given text (now when it is empty or unreadable) and hands the choice to the listener on OK.
 */
public class DateTimePickerDialog extends Dialog {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
	private static final String DATE = "yyyy-MM-dd";

	private final String title;
	private final String initial;
	private final boolean withTime;
	private final DateSelectListener listener;

	public DateTimePickerDialog(Context context, int theme, String title, String initial, DateSelectListener listener) {
		this(context, theme, title, initial, true, listener);
	}

	public DateTimePickerDialog(Context context, int theme, String title, String initial, boolean withTime,
			DateSelectListener listener) {
		super(context, theme);
		this.title = title;
		this.initial = initial;
		this.withTime = withTime;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_date_time_picker_dialog);
		((TextView) findViewById(R.id.picker_title)).setText(title);
		final DatePicker datePicker = (DatePicker) findViewById(R.id.picker_date);
		final TimePicker timePicker = (TimePicker) findViewById(R.id.picker_time);
		timePicker.setIs24HourView(true);
		timePicker.setVisibility(withTime ? View.VISIBLE : View.GONE);
		Calendar calendar = Calendar.getInstance();
		if (initial != null && initial.length() > 0) {
			try {
				calendar.setTime(new SimpleDateFormat(withTime ? DATE_TIME : DATE, Locale.US).parse(initial));
			} catch (ParseException e) {
				// unreadable text: start at now
			}
		}
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		((Button) findViewById(R.id.picker_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar picked = Calendar.getInstance();
				picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				String text = new SimpleDateFormat(withTime ? DATE_TIME : DATE, Locale.US).format(picked.getTime());
				dismiss();
				if (listener != null) {
					listener.onDateSelected(text);
				}
			}
		});
		((Button) findViewById(R.id.picker_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
