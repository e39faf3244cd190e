package com.welbefen.kit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/** A titled list of options; a tap hands the option to the listener (which closes the dialog). */
public class OptionPickerDialog extends Dialog {

	public interface OptionSelectListener {
		void onOptionSelected(OptionPickerDialog dialog, String value);
	}

	private final String title;
	private final List<String> options;
	private final OptionSelectListener listener;

	public OptionPickerDialog(Context context, String title, List<String> options, OptionSelectListener listener) {
		super(context, R.style.mx_common_dialog);
		this.title = title;
		this.options = options;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_option_picker_dialog);
		((TextView) findViewById(R.id.picker_title)).setText(title);
		ListView list = (ListView) findViewById(R.id.picker_options);
		list.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.mx_option_picker_item, R.id.picker_option_text, options));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onOptionSelected(OptionPickerDialog.this, options.get(position));
				}
			}
		});
	}
}
