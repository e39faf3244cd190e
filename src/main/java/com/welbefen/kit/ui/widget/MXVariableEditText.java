/*
 * Edit text whose size follows the saved font style, recomputed in each constructor and again
 * before every draw so a style change shows on the next redraw.
 */
package com.welbefen.kit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.ChatSessionState;

public class MXVariableEditText extends EditText{
	private float defaultTextSize = -1;
	private Context context;

	public MXVariableEditText(Context context) {
		super(context);
		this.context = context;
		this.resizeTextSize();
	}

	public MXVariableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.resizeTextSize();
	}

	public MXVariableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.resizeTextSize();
	}

	/**
	 * Scales the first measured text size by the style's size over the medium size; because that
	 * first size is kept, repeated calls give the same result rather than growing each time.
	 */
	private void resizeTextSize() {
		FontStyle style = ChatSessionState.getInstance().loadFontStyle(context);
		float currentSize = getTextSize();
		if (defaultTextSize == -1) {
			defaultTextSize = currentSize;
		}
		float targetSize = AppConstants2.IconSizes.iconSizeLarge;
		int baseSize = AppConstants2.IconSizes.iconSizeMedium;
		switch (style) {
		case Small:
			targetSize = AppConstants2.IconSizes.iconSizeSmall;
			break;
		case Base:
			targetSize = AppConstants2.IconSizes.iconSizeMedium;
			break;
		case Big:
			targetSize = AppConstants2.IconSizes.iconSizeLarge;
			break;
		case BigX:
			targetSize = AppConstants2.IconSizes.iconSizeXLarge;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, (targetSize * defaultTextSize) / baseSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		FontStyle style = ChatSessionState.getInstance().loadFontStyle(context);
		if (style == null)
			super.onDraw(canvas);
		else {
			// Reapplying before drawing picks up a style changed since construction, and drawing
			// waits until the size is set.
			resizeTextSize();
			super.onDraw(canvas);
		}
	}
}
