/*
 * Creates a Button in code with a drawable above its label, a transparent background, black text
 * from a string resource, and that resource id stored as its tag.
 */
package com.example.archivermodule.pdfsign;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

/**
 * 定义较强的自定义Button
 */
public class MyButton extends Button {

	private static final String TAG = "MyButton";

	public MyButton(Context context, int imageId, int textId) {
		super(context);
		setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(imageId), null, null);
		setBackgroundResource(android.R.color.transparent);
		setTextColor(Color.BLACK);
		setText(context.getString(textId));
		setTag(textId);
		setPadding(8, 8, 8, 8);
	}

}
