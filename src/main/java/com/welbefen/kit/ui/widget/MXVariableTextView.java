/*
 * Text view whose size follows the saved font style, rescaled in each constructor and before every
 * draw. resizeTextSize keeps the first measured text size and sets it times the style size over
 * the medium size, doing nothing while no style is stored. getScale returns that same ratio
 * without changing the text, for subclasses that need the factor.
 */
package com.welbefen.kit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.ChatSessionState;

public class MXVariableTextView extends TextView {
	private float defaultTextSize = -1;
	private Context context;

	public MXVariableTextView(Context context) {
		super(context);
		this.context = context;
		this.resizeTextSize();
	}
	/**
	 * The explicit size is set before resizing so it becomes the kept base size and is then
	 * scaled.
	 */
	public MXVariableTextView(Context context, int unit, float size) {
		super(context);
		this.context = context;
		setTextSize(unit, size);
		this.resizeTextSize();
	}

	public MXVariableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.resizeTextSize();
	}

	public MXVariableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.resizeTextSize();
	}

	private void resizeTextSize() {
		FontStyle style = ChatSessionState.getInstance().loadFontStyle(context);
		// With no stored style the text keeps its current size and the base is not captured yet.
		if (style == null)
			return;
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
			break;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, (targetSize * defaultTextSize) / baseSize);
	}
	/**
	 * Returns only the ratio, for example 1.5 when the style size is one and a half times the
	 * medium size, and also records the base size if none was kept.
	 */
	protected float getScale(){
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
				break;
		}
		return targetSize / baseSize;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		FontStyle style = ChatSessionState.getInstance().loadFontStyle(context);
		if (style == null)
			super.onDraw(canvas);
		else {
			resizeTextSize();
			super.onDraw(canvas);
		}
	}
}
